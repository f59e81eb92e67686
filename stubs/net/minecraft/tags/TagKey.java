// Stand-in for the host's net.minecraft.tags.TagKey: a named tag of a registry.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceLocation registry, ResourceLocation location) {
	public static <T> TagKey<T> create(net.minecraft.resources.ResourceKey<? extends Registry<T>> registryKey, ResourceLocation location) {
		return new TagKey<>(registryKey.location(), location);
	}
}
