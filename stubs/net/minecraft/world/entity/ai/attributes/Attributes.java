// Stand-in for the host's net.minecraft.world.entity.ai.attributes.Attributes: those the mod sets.
package net.minecraft.world.entity.ai.attributes;

/**
 * Holds only eight of Minecraft's attributes; any other is absent here.
 */
public final class Attributes {
	public static final Attribute MAX_HEALTH = new Attribute("max_health");
	public static final Attribute MOVEMENT_SPEED = new Attribute("movement_speed");
	public static final Attribute ARMOR = new Attribute("armor");
	public static final Attribute ATTACK_DAMAGE = new Attribute("attack_damage");
	public static final Attribute FOLLOW_RANGE = new Attribute("follow_range");
	public static final Attribute STEP_HEIGHT = new Attribute("step_height");
	public static final Attribute KNOCKBACK_RESISTANCE = new Attribute("knockback_resistance");
	public static final Attribute ATTACK_KNOCKBACK = new Attribute("attack_knockback");
}
