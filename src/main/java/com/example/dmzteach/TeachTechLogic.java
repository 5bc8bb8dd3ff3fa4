/*
 * Teaches a technique: an ID the sending player has unlocked is added to the target's unlocked
 * techniques. An ID qualifies only if it is in the config's ki or strike list and also in the
 * matching predefined registry. The resulting isKi flag then chooses the registry and data type
 * that the copy is built from. The target gets an object rebuilt from the registry template, not
 * from the teacher's own entry. Each failed check reports a message and returns 0; success syncs
 * progression and messages both players, returning 1.
 */
package com.example.dmzteach;

import com.dragonminez.common.config.ConfigManager;
import com.dragonminez.common.config.SkillsConfig;
import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.network.S2C.ProgressionSyncS2C;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.common.stats.techniques.KiAttackData;
import com.dragonminez.common.stats.techniques.PredefinedTechniques;
import com.dragonminez.common.stats.techniques.StrikeAttackData;
import com.dragonminez.common.stats.techniques.TechniqueData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

final class TeachTechLogic {

	private TeachTechLogic() {}

	static int execute(CommandSourceStack source, ServerPlayer target, String techniqueNameInput) {
		if (!(source.m_81373_() instanceof ServerPlayer teacher)) {
			source.m_81352_(Component.m_237113_("Only a player can use /dmzteachtech."));
			return 0;
		}

		// The ID is matched in normalized form, while messages repeat the input exactly as typed.
		String techniqueId = techniqueNameInput.toLowerCase(Locale.ROOT).trim();

		SkillsConfig config = ConfigManager.getSkillsConfig();
		if (config == null) {
			source.m_81352_(Component.m_237113_("DragonMineZ's skill configuration is not available right now."));
			return 0;
		}

		// An ID that qualifies as both ki and strike takes the ki path, because cloneFromTemplate
		// tests isKi first.
		boolean isKi = config.getKiSkills() != null && config.getKiSkills().contains(techniqueId)
				&& PredefinedTechniques.REGISTRY.containsKey(techniqueId);
		boolean isStrike = config.getStrikeSkills() != null && config.getStrikeSkills().contains(techniqueId)
				&& PredefinedTechniques.STRIKE_REGISTRY.containsKey(techniqueId);

		if (!isKi && !isStrike) {
			source.m_81352_(Component.m_237113_("\"" + techniqueNameInput + "\" is not a known technique. "
					+ "Use /dmzteach instead for leveled skills (fusion, potentialunlock, etc)."));
			return 0;
		}

		Optional<StatsData> teacherDataOpt = StatsProvider.get(StatsCapability.INSTANCE, teacher).resolve();
		if (teacherDataOpt.isEmpty() || !teacherDataOpt.get().getStatus().isHasCreatedCharacter()) {
			source.m_81352_(Component.m_237113_("You need a DragonMineZ character to teach a technique."));
			return 0;
		}
		StatsData teacherData = teacherDataOpt.get();

		Optional<StatsData> targetDataOpt = StatsProvider.get(StatsCapability.INSTANCE, target).resolve();
		if (targetDataOpt.isEmpty() || !targetDataOpt.get().getStatus().isHasCreatedCharacter()) {
			source.m_81352_(Component.m_237113_(target.m_7755_().getString() + " does not have a DragonMineZ character yet."));
			return 0;
		}
		StatsData targetData = targetDataOpt.get();

		// The teacher is checked by ID only. What the target receives is the registry template,
		// whatever state the teacher's own entry is in.
		if (!teacherData.getTechniques().getUnlockedTechniques().containsKey(techniqueId)) {
			source.m_81352_(Component.m_237113_("You don't know \"" + techniqueNameInput + "\", so you can't teach it."));
			return 0;
		}

		// An existing entry on the target is never replaced; the command refuses instead.
		if (targetData.getTechniques().getUnlockedTechniques().containsKey(techniqueId)) {
			source.m_81352_(Component.m_237113_(target.m_7755_().getString() + " already knows \"" + techniqueNameInput + "\"."));
			return 0;
		}

		// Null here means the chosen registry returned no template for the ID.
		TechniqueData clone = cloneFromTemplate(techniqueId, isKi);
		if (clone == null) {
			source.m_81352_(Component.m_237113_("Something went wrong preparing \"" + techniqueNameInput + "\" to teach."));
			return 0;
		}

		// Unlocking does not put the technique in a slot, which is why the target's message says
		// to equip it.
		targetData.getTechniques().unlockTechnique(clone);

		NetworkHandler.sendToTrackingEntityAndSelf(new ProgressionSyncS2C(target), target);

		teacher.m_5661_(Component.m_237113_("You taught " + target.m_7755_().getString() + " \"" + techniqueNameInput + "\"."), false);
		target.m_5661_(Component.m_237113_(teacher.m_7755_().getString() + " taught you \"" + techniqueNameInput + "\". You can equip it to a slot to use it."), false);

		return 1;
	}

	// Builds a fresh copy of the predefined technique by round-tripping its saved data.
	private static TechniqueData cloneFromTemplate(String techniqueId, boolean isKi) {
		// When isKi is false, the strike registry is used. execute only gets here with isKi false
		// when isStrike held.
		if (isKi) {
			var template = PredefinedTechniques.REGISTRY.get(techniqueId);
			if (template == null) return null;
			KiAttackData clone = new KiAttackData();
			clone.load(template.save());
			return clone;
		} else {
			var template = PredefinedTechniques.STRIKE_REGISTRY.get(techniqueId);
			if (template == null) return null;
			StrikeAttackData clone = new StrikeAttackData();
			clone.load(template.save());
			return clone;
		}
	}

	/**
	 * Lists every unlocked technique ID without the config or registry checks that execute
	 * applies. It returns a new ArrayList rather than the key set itself.
	 */
	static List<String> getTeachableTechniqueNamesFor(ServerPlayer teacher) {
		Optional<StatsData> teacherDataOpt = StatsProvider.get(StatsCapability.INSTANCE, teacher).resolve();
		if (teacherDataOpt.isEmpty()) return List.of();
		return new ArrayList<>(teacherDataOpt.get().getTechniques().getUnlockedTechniques().keySet());
	}
}
