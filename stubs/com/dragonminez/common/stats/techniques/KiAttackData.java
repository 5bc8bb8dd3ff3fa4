// Replaces DragonMineZ's KiAttackData: a ki attack technique.
package com.dragonminez.common.stats.techniques;

public class KiAttackData extends TechniqueData {

	public KiAttackData() {
		this(null, 0);
	}

	public KiAttackData(String id, int damage) {
		super(id, damage);
	}
}
