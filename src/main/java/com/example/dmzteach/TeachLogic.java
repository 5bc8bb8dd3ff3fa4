/*
 * Teaches a leveled skill: the target receives a level in a skill the sending player has mastered.
 * The checks run in a fixed order: sender is a player, config is loaded, name is not a technique,
 * name is a plain skill, both players have characters, the target's race allows the skill, the
 * teacher has mastered it, the requested level fits, and the target is below that level. The first
 * check that fails reports a message and returns 0. Only when all pass is the level written, a
 * progression sync sent for the target and both players told, returning 1. The suggestion helper
 * reuses the config exclusions and the mastery test but skips the character, race and target
 * checks.
 */
package com.example.dmzteach;

import com.dragonminez.common.config.ConfigManager;
import com.dragonminez.common.config.SkillsConfig;
import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.network.S2C.ProgressionSyncS2C;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

final class TeachLogic {

	private TeachLogic() {}

	/**
	 * Passes null, so the level taught is the teacher's current level, which after the mastery
	 * check is at least the teacher's max.
	 */
	static int execute(CommandSourceStack source, ServerPlayer target, String skillNameInput) {
		return execute(source, target, skillNameInput, null);
	}

	/**
	 * @param skillNameInput free-text skill name as the player typed it (case is normalized
	 *                       internally)
	 * @param requestedLevel level to teach, or {@code null} to teach the teacher's own current level
	 */
	static int execute(CommandSourceStack source, ServerPlayer target, String skillNameInput, Integer requestedLevel) {
		if (!(source.m_81373_() instanceof ServerPlayer teacher)) {
			source.m_81352_(Component.m_237113_("Only a player can use /dmzteach."));
			return 0;
		}

		// Locale.ROOT keeps lower-casing independent of the server's default locale. Lookups use
		// this normalized form, while every message echoes the raw input.
		String skillName = skillNameInput.toLowerCase(Locale.ROOT).trim();

		SkillsConfig config = ConfigManager.getSkillsConfig();
		if (config == null) {
			source.m_81352_(Component.m_237113_("DragonMineZ's skill configuration is not available right now."));
			return 0;
		}

		// Techniques are unlocked, not leveled, so refuse them explicitly and point at /dmzteachtech.
		if (isTechnique(config, skillName)) {
			source.m_81352_(Component.m_237113_("\"" + skillNameInput
					+ "\" is a technique (ki attack or strike combo), not a leveled skill - use /dmzteachtech <player> "
					+ skillNameInput + " instead."));
			return 0;
		}

		// This runs after the technique check, so a ki or strike name gets the more specific
		// message above instead of this one.
		if (!isRealTeachableSkill(config, skillName)) {
			source.m_81352_(Component.m_237113_("\"" + skillNameInput + "\" is not a teachable skill "
					+ "(either it doesn't exist, or it's a form/transformation, which /dmzteach does not cover)."));
			return 0;
		}

		// Characters are checked before anything that reads the stats. A player with stats but no
		// created character is refused the same way as one whose stats resolve to empty.
		Optional<StatsData> teacherDataOpt = StatsProvider.get(StatsCapability.INSTANCE, teacher).resolve();
		if (teacherDataOpt.isEmpty() || !teacherDataOpt.get().getStatus().isHasCreatedCharacter()) {
			source.m_81352_(Component.m_237113_("You need a DragonMineZ character to teach a skill."));
			return 0;
		}
		StatsData teacherData = teacherDataOpt.get();

		Optional<StatsData> targetDataOpt = StatsProvider.get(StatsCapability.INSTANCE, target).resolve();
		if (targetDataOpt.isEmpty() || !targetDataOpt.get().getStatus().isHasCreatedCharacter()) {
			source.m_81352_(Component.m_237113_(target.m_7755_().getString() + " does not have a DragonMineZ character yet."));
			return 0;
		}
		StatsData targetData = targetDataOpt.get();

		String targetRace = targetData.getCharacter().getRace();
		// The race checked is the learner's, so a teacher can only pass on skills the target's
		// race may hold.
		if (!config.isSkillAllowedForRace(skillName, targetRace)) {
			source.m_81352_(Component.m_237113_(target.m_7755_().getString() + "'s race cannot learn \"" + skillNameInput + "\"."));
			return 0;
		}

		int teacherLevel = teacherData.getSkills().getSkillLevel(skillName);
		int teacherMax = teacherData.getSkills().getMaxSkillLevel(skillName);

		// Without this check, a max of 0 with level 0 would pass the mastery test below and go on
		// to teach level 0.
		if (teacherMax <= 0) {
			source.m_81352_(Component.m_237113_("You don't have access to \"" + skillNameInput + "\"."));
			return 0;
		}

		// Mastery means current level at least equal to max. For example, 5/5 passes, while 4/5 is
		// refused with both numbers shown.
		if (teacherLevel < teacherMax) {
			source.m_81352_(Component.m_237113_("You must master \"" + skillNameInput + "\" (currently "
					+ teacherLevel + "/" + teacherMax + ") before you can teach it."));
			return 0;
		}

		int levelToTeach = teacherLevel;
		if (requestedLevel != null) {
			// Repeats the command parser's minimum of 1 for any call that reaches this method
			// without that parser.
			if (requestedLevel < 1) {
				source.m_81352_(Component.m_237113_("Level must be at least 1."));
				return 0;
			}
			// For example, with a teacher at level 5, a request for 7 is refused and a request for
			// 3 teaches level 3.
			if (requestedLevel > teacherLevel) {
				source.m_81352_(Component.m_237113_("You can't teach level " + requestedLevel + " of \"" + skillNameInput
						+ "\" - you're only level " + teacherLevel + " yourself."));
				return 0;
			}
			levelToTeach = requestedLevel;
		}

		int targetCurrentLevel = targetData.getSkills().getSkillLevel(skillName);
		// Teaching never lowers a level. With the target at 3, a request for 2 or 3 is refused,
		// and a request for 4 sets 4.
		if (targetCurrentLevel >= levelToTeach) {
			source.m_81352_(Component.m_237113_(target.m_7755_().getString() + " already knows \"" + skillNameInput + "\" at least as well as that."));
			return 0;
		}

		// The level is overwritten with levelToTeach, not added to the target's current level.
		targetData.getSkills().setSkillLevel(skillName, levelToTeach);

		// The sync is sent only after the write, so the packet carries the new level.
		NetworkHandler.sendToTrackingEntityAndSelf(new ProgressionSyncS2C(target), target);

		teacher.m_5661_(Component.m_237113_(
				"You taught " + target.m_7755_().getString() + " \"" + skillNameInput + "\" (level " + levelToTeach + ")."), false);
		target.m_5661_(Component.m_237113_(
				teacher.m_7755_().getString() + " taught you \"" + skillNameInput + "\" (level " + levelToTeach + ")."), false);

		return 1;
	}

	/**
	 * A null ki or strike list counts as empty, so such a config flags no names as techniques.
	 */
	static boolean isTechnique(SkillsConfig config, String skillName) {
		return (config.getKiSkills() != null && config.getKiSkills().contains(skillName))
				|| (config.getStrikeSkills() != null && config.getStrikeSkills().contains(skillName));
	}

	/**
	 * A "real" teachable skill: present in the skills map and not a form or stack skill.
	 * Techniques and the target's race are checked by the caller.
	 */
	private static boolean isRealTeachableSkill(SkillsConfig config, String skillName) {
		// A name that is empty after trimming is refused before any config lookup.
		if (skillName.isEmpty()) return false;
		if (!config.getSkills().containsKey(skillName)) return false;
		// A null form or stack list excludes nothing.
		if (config.getFormSkills() != null && config.getFormSkills().contains(skillName)) return false;
		if (config.getStackSkills() != null && config.getStackSkills().contains(skillName)) return false;
		return true;
	}

	/**
	 * Skills the teacher can actually teach: every skill that is not a form/stack/technique
	 * and that they themselves have mastered (max level > 0 and current level >= max level).
	 */
	static List<String> getTeachableSkillNamesFor(ServerPlayer teacher) {
		// A missing config or missing stats yield an empty list, so tab completion shows nothing
		// instead of throwing.
		SkillsConfig config = ConfigManager.getSkillsConfig();
		if (config == null) return List.of();

		Optional<StatsData> teacherDataOpt = StatsProvider.get(StatsCapability.INSTANCE, teacher).resolve();
		// Unlike execute, this method makes no created-character check.
		if (teacherDataOpt.isEmpty()) return List.of();
		StatsData teacherData = teacherDataOpt.get();

		// The four excluded lists are merged into one set so each skills-map key needs a single
		// lookup; null lists add nothing.
		Set<String> excluded = new HashSet<>();
		if (config.getFormSkills() != null) excluded.addAll(config.getFormSkills());
		if (config.getStackSkills() != null) excluded.addAll(config.getStackSkills());
		if (config.getKiSkills() != null) excluded.addAll(config.getKiSkills());
		if (config.getStrikeSkills() != null) excluded.addAll(config.getStrikeSkills());

		List<String> result = new ArrayList<>();
		// Result order follows the skills map's key iteration.
		for (String skillName : config.getSkills().keySet()) {
			if (excluded.contains(skillName)) continue;
			int level = teacherData.getSkills().getSkillLevel(skillName);
			int max = teacherData.getSkills().getMaxSkillLevel(skillName);
			// Same mastery test as execute: a max of 0 is excluded, 5/5 is included and 4/5 is
			// not.
			if (max > 0 && level >= max) {
				result.add(skillName);
			}
		}
		return result;
	}
}
