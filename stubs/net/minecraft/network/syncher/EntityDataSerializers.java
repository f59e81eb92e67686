// Stand-in for the host's net.minecraft.network.syncher.EntityDataSerializers.
package net.minecraft.network.syncher;

/**
 * Offers only INT and BOOLEAN.
 */
public final class EntityDataSerializers {
	public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>();
	public static final EntityDataSerializer<Boolean> BOOLEAN = new EntityDataSerializer<>();
}
