// Replaces DragonMineZ's StrikeAttackData: a strike combo technique.
package com.dragonminez.common.stats.techniques;

public class StrikeAttackData extends TechniqueData {

	public StrikeAttackData() {
		this(null, 0);
	}

	public StrikeAttackData(String id, int damage) {
		super(id, damage);
	}
}
