// Stand-in for the host's net.minecraft.world.entity.monster.Enemy, the mark of every hostile mob.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
