/*
 * Creates the deferred item register for the "my_guy_mark" namespace and queues one item, "mark",
 * built by MarkItem's constructor; items are registered only once REGISTRY is attached to the mod
 * event bus.
 */
package net.mcreator.myguymark.init;

import net.mcreator.myguymark.item.MarkItem;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class MyGuyMarkModItems {
	public static final DeferredRegister.Items REGISTRY = DeferredRegister.createItems("my_guy_mark");
	public static final DeferredItem<Item> MARK = MyGuyMarkModItems.REGISTRY.register("mark", MarkItem::new);
}
