// Stand-in for the host's net.minecraft.network.syncher.SynchedEntityData: values an entity defines in
// its constructor and reads and writes by accessor (from any thread).
package net.minecraft.network.syncher;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Ids come from one global counter, ignoring owner, unlike the game's per-class ids; set just
 * stores, marking nothing dirty and sending nothing.
 */
public class SynchedEntityData {
	private static final AtomicInteger NEXT_ID = new AtomicInteger();
	private final Map<Integer, Object> values;

	private SynchedEntityData(Map<Integer, Object> values) {
		this.values = values;
	}

	public static <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
		return new EntityDataAccessor<>(NEXT_ID.getAndIncrement(), serializer);
	}

	@SuppressWarnings("unchecked")
	public <T> T get(EntityDataAccessor<T> accessor) {
		Object value = values.get(accessor.id());
		if (value == null)
			throw new IllegalStateException("Entity data " + accessor.id() + " was never defined");
		return (T) value;
	}

	public <T> void set(EntityDataAccessor<T> accessor, T value) {
		get(accessor);
		values.put(accessor.id(), value);
	}

	public static class Builder {
		private final Map<Integer, Object> values = new ConcurrentHashMap<>();

		public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
			values.put(accessor.id(), value);
			return this;
		}

		public SynchedEntityData build() {
			return new SynchedEntityData(values);
		}
	}
}
