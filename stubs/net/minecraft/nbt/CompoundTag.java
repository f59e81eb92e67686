// Stand-in for the host's net.minecraft.nbt.CompoundTag: named values an entity is saved into.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores only int, float and boolean values in a plain map, with no nested tags or lists.
 */
public class CompoundTag {
	private final Map<String, Object> values = new HashMap<>();

	public boolean contains(String key) {
		return values.containsKey(key);
	}

	public void putInt(String key, int value) {
		values.put(key, value);
	}

	public int getInt(String key) {
		return values.get(key) instanceof Integer i ? i : 0;
	}

	public void putFloat(String key, float value) {
		values.put(key, value);
	}

	public float getFloat(String key) {
		return values.get(key) instanceof Float f ? f : 0.0F;
	}

	public void putBoolean(String key, boolean value) {
		values.put(key, value);
	}

	public boolean getBoolean(String key) {
		return values.get(key) instanceof Boolean b && b;
	}
}
