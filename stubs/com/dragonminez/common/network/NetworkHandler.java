// Replaces DragonMineZ's NetworkHandler: with no client here, each message is recorded with the entity it was sent to.
package com.dragonminez.common.network;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.Entity;

public class NetworkHandler {

	public static final List<Map.Entry<Object, Entity>> SENT = new ArrayList<>();

	public static void sendToTrackingEntityAndSelf(Object message, Entity entity) {
		SENT.add(Map.entry(message, entity));
	}
}
