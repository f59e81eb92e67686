// Stand-in for the host's net.minecraft.core.Holder: a registry entry known by its key.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public record Holder<T>(ResourceKey<T> key) {
	public Optional<ResourceKey<T>> unwrapKey() {
		return Optional.of(key);
	}

	public boolean is(ResourceKey<T> other) {
		return key.equals(other);
	}
}
