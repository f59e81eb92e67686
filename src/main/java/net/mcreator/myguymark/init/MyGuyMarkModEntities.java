/*
 * Declares Mark's entity type in a deferred registry under the mod's namespace, making it
 * `my_guy_mark:mark_cube`. As a mod-bus subscriber, the class answers two registration events.
 * Spawn placement setup goes to `MarkCubeEntity.init`, and the attribute set from
 * `MarkCubeEntity.createAttributes` is bound to the type. `REGISTRY` has to be registered on the
 * mod bus before `MARK_CUBE.get()` can resolve.
 */
package net.mcreator.myguymark.init;

import net.mcreator.myguymark.MyGuyMarkMod;
import net.mcreator.myguymark.entity.MarkCubeEntity;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public class MyGuyMarkModEntities {
	/**
	 * Entries are only created when this register is attached to the mod bus, which the mod
	 * constructor does.
	 */
	public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(Registries.ENTITY_TYPE, MyGuyMarkMod.MODID);
	// Mark is a one-block cube, so his hit box is one block wide and one block tall.
	public static final DeferredHolder<EntityType<?>, EntityType<MarkCubeEntity>> MARK_CUBE = REGISTRY.register("mark_cube",
			() -> EntityType.Builder.<MarkCubeEntity>of(MarkCubeEntity::new, MobCategory.MISC).sized(1.0f, 1.0f).build("mark_cube"));

	@SubscribeEvent
	public static void init(RegisterSpawnPlacementsEvent event) {
		// All placement rules live in `MarkCubeEntity`. This handler only forwards the event.
		MarkCubeEntity.init(event);
	}

	@SubscribeEvent
	public static void registerAttributes(EntityAttributeCreationEvent event) {
		// Binds the built attribute set to the registered type. Health, speed and armour come from
		// `createAttributes`.
		event.put(MARK_CUBE.get(), MarkCubeEntity.createAttributes().build());
	}
}
