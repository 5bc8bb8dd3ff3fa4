// Replaces DragonMineZ's StatsCapability: the key under which a player's StatsData is attached.
package com.dragonminez.common.stats;

public class StatsCapability {

	public static final StatsCapability INSTANCE = new StatsCapability();
}
