/*
 * Adds two commands to the server's dispatcher when the command-registration event fires: one sets
 * a target player's leveled skill, the other unlocks a technique for that player. Each command
 * parses a target player and a single-word name, with tab completion built from what the sending
 * player can currently teach. The parsed values go to TeachLogic or TeachTechLogic, and the int
 * they return becomes the command's result. The skill command also takes an optional level;
 * leaving it out picks the overload that passes null.
 */
package com.example.dmzteach;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod("dmzteach")
public class DmzTeachAddon {

	// Registers /dmzteach and /dmzteachtech; both can only be run by a player.
	@Mod.EventBusSubscriber(modid = "dmzteach")
	public static class CommandRegistration {

		/**
		 * Suggests only skills the sender has mastered. When the source's entity is not a
		 * ServerPlayer, it completes with an empty suggestion set instead of failing.
		 */
		private static final SuggestionProvider<CommandSourceStack> TEACHABLE_SKILL_SUGGESTIONS = (context, builder) -> {
			Entity sender = context.getSource().m_81373_();
			if (sender instanceof ServerPlayer teacher) {
				List<String> suggestions = TeachLogic.getTeachableSkillNamesFor(teacher);
				return SharedSuggestionProvider.m_82970_(suggestions, builder);
			}
			return builder.buildFuture();
		};

		/**
		 * Built the same way as the skill provider, but it lists every technique the sender has
		 * unlocked. A name suggested here can still be rejected by TeachTechLogic if it is not in
		 * both the config lists and a predefined registry.
		 */
		private static final SuggestionProvider<CommandSourceStack> TEACHABLE_TECHNIQUE_SUGGESTIONS = (context, builder) -> {
			Entity sender = context.getSource().m_81373_();
			if (sender instanceof ServerPlayer teacher) {
				List<String> suggestions = TeachTechLogic.getTeachableTechniqueNamesFor(teacher);
				return SharedSuggestionProvider.m_82970_(suggestions, builder);
			}
			return builder.buildFuture();
		};

		@SubscribeEvent
		public static void onRegisterCommands(RegisterCommandsEvent event) {
			CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

			// integer(1) makes the parser reject levels below 1. The skill node and the level node
			// each have their own executes, so the command is complete either with or without the
			// trailing level.
			dispatcher.register(Commands.m_82127_("dmzteach")
					.requires(source -> source.m_81373_() instanceof ServerPlayer)
					.then(Commands.m_82129_("player", EntityArgument.m_91466_())
							.then(Commands.m_82129_("skill", StringArgumentType.word())
									.suggests(TEACHABLE_SKILL_SUGGESTIONS)
									.executes(ctx -> TeachLogic.execute(
											ctx.getSource(),
											EntityArgument.m_91474_(ctx, "player"),
											StringArgumentType.getString(ctx, "skill")))
									.then(Commands.m_82129_("level", IntegerArgumentType.integer(1))
											.executes(ctx -> TeachLogic.execute(
													ctx.getSource(),
													EntityArgument.m_91474_(ctx, "player"),
													StringArgumentType.getString(ctx, "skill"),
													IntegerArgumentType.getInteger(ctx, "level")))))));

			// There is no level node here because a technique is unlocked whole rather than
			// leveled.
			dispatcher.register(Commands.m_82127_("dmzteachtech")
					.requires(source -> source.m_81373_() instanceof ServerPlayer)
					.then(Commands.m_82129_("player", EntityArgument.m_91466_())
							.then(Commands.m_82129_("technique", StringArgumentType.word())
									.suggests(TEACHABLE_TECHNIQUE_SUGGESTIONS)
									.executes(ctx -> TeachTechLogic.execute(
											ctx.getSource(),
											EntityArgument.m_91474_(ctx, "player"),
											StringArgumentType.getString(ctx, "technique"))))));
		}
	}
}
