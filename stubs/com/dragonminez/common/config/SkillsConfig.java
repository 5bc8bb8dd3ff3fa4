// Replaces DragonMineZ's SkillsConfig: leveled skills with their allowed races, and the named skill lists.
package com.dragonminez.common.config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @param getSkills skill name -> races allowed to learn it; an empty list allows every race
 */
public record SkillsConfig(Map<String, List<String>> getSkills, List<String> getFormSkills, List<String> getStackSkills,
		List<String> getKiSkills, List<String> getStrikeSkills) {

	public SkillsConfig() {
		this(new LinkedHashMap<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
	}

	public boolean isSkillAllowedForRace(String skill, String race) {
		List<String> races = getSkills.getOrDefault(skill, List.of());
		return races.isEmpty() || races.contains(race);
	}
}
