// Stand-in for Minecraft's ServerPlayer: keeps the chat messages delivered to it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

public class ServerPlayer extends Entity {

	public final List<Component> messages = new ArrayList<>();

	public ServerPlayer(String name) {
		super(name);
	}

	public void m_5661_(Component message, boolean actionBar) {
		messages.add(message);
	}
}
