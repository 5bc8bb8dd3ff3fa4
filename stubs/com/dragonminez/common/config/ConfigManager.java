// Replaces DragonMineZ's ConfigManager: holds the loaded skills config.
package com.dragonminez.common.config;

public class ConfigManager {

	private static SkillsConfig skillsConfig;

	// null when no skills config is loaded
	public static SkillsConfig getSkillsConfig() {
		return skillsConfig;
	}

	public static void setSkillsConfig(SkillsConfig config) {
		skillsConfig = config;
	}
}
