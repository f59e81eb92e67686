// Stand-in for the host's net.minecraft.network.syncher.EntityDataSerializer, the value type of an
// entity data entry.
package net.minecraft.network.syncher;

public final class EntityDataSerializer<T> {
}
