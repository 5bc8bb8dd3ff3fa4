// Stand-in for Minecraft's CommandSourceStack: who ran a command (null for the console), the online players, and the failures sent back.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public record CommandSourceStack(Entity m_81373_, Collection<ServerPlayer> onlinePlayers, List<Component> failures) {

	public CommandSourceStack(Entity entity, Collection<ServerPlayer> onlinePlayers) {
		this(entity, onlinePlayers, new ArrayList<>());
	}

	public void m_81352_(Component message) {
		failures.add(message);
	}
}
