/*
 * On the client only, this hooks the mod event bus's renderer registration and binds the MARK_CUBE
 * entity type to MarkCubeRenderer, whose constructor serves as the renderer factory.
 */
package net.mcreator.myguymark.init;

import net.mcreator.myguymark.client.renderer.MarkCubeRenderer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class MyGuyMarkModEntityRenderers {
	@SubscribeEvent
	public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
		event.registerEntityRenderer(MyGuyMarkModEntities.MARK_CUBE.get(), MarkCubeRenderer::new);
	}
}
