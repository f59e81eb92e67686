// Stand-in for the host's net.minecraft.advancements.AdvancementHolder, known by its id.
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

public record AdvancementHolder(ResourceLocation id) {
}
