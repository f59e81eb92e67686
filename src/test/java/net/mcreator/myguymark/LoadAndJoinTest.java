package net.mcreator.myguymark;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.myguymark.init.MyGuyMarkModEntities;
import net.mcreator.myguymark.init.MyGuyMarkModItems;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import standin.Host;

class LoadAndJoinTest extends MarkTestBase {
	@Test
	void loadingRegistersItemEntityAttributesCommandRendererAndModel() {
		assertEquals(MyGuyMarkModItems.MARK.get(), BuiltInRegistries.ITEM.get(ResourceLocation.parse("my_guy_mark:mark")));
		assertEquals(MyGuyMarkModEntities.MARK_CUBE.get(), BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse("my_guy_mark:mark_cube")));
		// Creating Mark fails unless his attributes were registered.
		assertEquals(20.0F, MyGuyMarkModEntities.MARK_CUBE.get().create(host.server.overworld()).getHealth());
		assertTrue(Host.hasRenderer(MyGuyMarkModEntities.MARK_CUBE.get()));
		ServerPlayer player = host.join("Steve");
		host.command(player, "marklocation");
		assertTrue(player.received.stream().anyMatch(m -> m.getString().contains("I don't know where Mark is yet")));
	}

	@Test
	void joinWithKeySpawnsMarkAndGreets() throws Exception {
		ServerPlayer player = joinWithKey();
		assertNotNull(mark());
		assertTrue(waitForMessage(player, "<Mark>"));
	}
}
