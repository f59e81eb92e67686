// Stand-in for the host's net.minecraft.world.entity.EntityType: made by a builder from a factory,
// with its size and its description id.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Builder.of ignores the MobCategory, and the type keeps only factory, name and size.
 * getDescriptionId looks the id up in the registry on every call, falling back to the built name.
 */
public class EntityType<T extends Entity> {
	public static final EntityType<Player> PLAYER = new EntityType<>(null, "player", 0.6F, 1.8F);

	private final EntityFactory<T> factory;
	private final String name;
	private final float width, height;

	private EntityType(EntityFactory<T> factory, String name, float width, float height) {
		this.factory = factory;
		this.name = name;
		this.width = width;
		this.height = height;
	}

	public T create(Level level) {
		return factory.create(this, level);
	}

	/** "entity.<namespace>.<path>" of its registry id; unregistered types count as minecraft's. */
	public String getDescriptionId() {
		ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
		return id == null ? "entity.minecraft." + name : "entity." + id.getNamespace() + "." + id.getPath();
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public interface EntityFactory<T extends Entity> {
		T create(EntityType<T> type, Level level);
	}

	public static class Builder<T extends Entity> {
		private final EntityFactory<T> factory;
		private float width = 0.6F, height = 1.8F;

		private Builder(EntityFactory<T> factory) {
			this.factory = factory;
		}

		public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
			return new Builder<>(factory);
		}

		public Builder<T> sized(float width, float height) {
			this.width = width;
			this.height = height;
			return this;
		}

		public EntityType<T> build(String name) {
			return new EntityType<>(factory, name, width, height);
		}
	}
}
