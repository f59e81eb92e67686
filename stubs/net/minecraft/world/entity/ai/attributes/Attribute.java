// Stand-in for the host's net.minecraft.world.entity.ai.attributes.Attribute, known by its id.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String id) {
}
