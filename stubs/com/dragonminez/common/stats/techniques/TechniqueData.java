// Replaces DragonMineZ's TechniqueData: a technique's fields, saved and loaded as a map.
package com.dragonminez.common.stats.techniques;

import java.util.Map;

public abstract class TechniqueData {

	private String id;
	private int damage;

	protected TechniqueData(String id, int damage) {
		this.id = id;
		this.damage = damage;
	}

	public String getId() {
		return id;
	}

	public Map<String, Object> save() {
		return Map.of("id", id, "damage", damage);
	}

	public void load(Map<String, Object> saved) {
		id = (String) saved.get("id");
		damage = (Integer) saved.get("damage");
	}
}
