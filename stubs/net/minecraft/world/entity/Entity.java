// Stand-in for Minecraft's Entity: a name and the capabilities attached to it.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;

public class Entity {

	private final String name;
	public final Map<Object, Object> capabilities = new HashMap<>();

	public Entity(String name) {
		this.name = name;
	}

	public Component m_7755_() {
		return Component.m_237113_(name);
	}
}
