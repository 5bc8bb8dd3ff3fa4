// Replaces DragonMineZ's StatsData: a player's character, skill levels and unlocked techniques.
package com.dragonminez.common.stats;

import com.dragonminez.common.stats.techniques.TechniqueData;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public record StatsData(Status getStatus, Character getCharacter, Skills getSkills, Techniques getTechniques) {

	// A race of null: no character created yet.
	public StatsData(String race) {
		this(new Status(race != null), new Character(race), new Skills(), new Techniques());
	}

	public record Status(boolean isHasCreatedCharacter) {
	}

	public record Character(String getRace) {
	}

	public static class Skills {
		private final Map<String, Integer> levels = new HashMap<>();
		// A skill the character does not have has a max level of 0.
		private final Map<String, Integer> maxLevels = new HashMap<>();

		public int getSkillLevel(String skill) {
			return levels.getOrDefault(skill, 0);
		}

		public int getMaxSkillLevel(String skill) {
			return maxLevels.getOrDefault(skill, 0);
		}

		public void setSkillLevel(String skill, int level) {
			levels.put(skill, level);
		}

		public void setMaxSkillLevel(String skill, int max) {
			maxLevels.put(skill, max);
		}
	}

	public static class Techniques {
		private final Map<String, TechniqueData> unlocked = new LinkedHashMap<>();

		public Map<String, TechniqueData> getUnlockedTechniques() {
			return unlocked;
		}

		public void unlockTechnique(TechniqueData technique) {
			unlocked.put(technique.getId(), technique);
		}
	}
}
