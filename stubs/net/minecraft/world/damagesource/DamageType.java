// Stand-in for the host's net.minecraft.world.damagesource.DamageType, known by its message id.
package net.minecraft.world.damagesource;

public record DamageType(String msgId) {
}
