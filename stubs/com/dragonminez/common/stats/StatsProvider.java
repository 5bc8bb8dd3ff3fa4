// Replaces DragonMineZ's StatsProvider: reads the StatsData attached to an entity.
package com.dragonminez.common.stats;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.util.LazyOptional;

public class StatsProvider {

	public static LazyOptional<StatsData> get(StatsCapability capability, Entity entity) {
		return new LazyOptional<>((StatsData) entity.capabilities.get(capability));
	}
}
