// Replaces DragonMineZ's ProgressionSyncS2C: the progression sync message for one player.
package com.dragonminez.common.network.S2C;

import net.minecraft.server.level.ServerPlayer;

public record ProgressionSyncS2C(ServerPlayer player) {
}
