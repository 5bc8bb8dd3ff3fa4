// Replaces DragonMineZ's PredefinedTechniques: the technique templates by id.
package com.dragonminez.common.stats.techniques;

import java.util.HashMap;
import java.util.Map;

public class PredefinedTechniques {

	public static final Map<String, KiAttackData> REGISTRY = new HashMap<>();
	public static final Map<String, StrikeAttackData> STRIKE_REGISTRY = new HashMap<>();
}
