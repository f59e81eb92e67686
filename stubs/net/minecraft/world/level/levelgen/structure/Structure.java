// Stand-in for the host's net.minecraft.world.level.levelgen.structure.Structure (structures are known
// by tag here).
package net.minecraft.world.level.levelgen.structure;

public class Structure {
}
