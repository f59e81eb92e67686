/*
 * On the client only, this answers the mod bus's layer-definition event by pairing
 * ModelMarkCube.LAYER_LOCATION with ModelMarkCube.createBodyLayer, which supplies the model
 * definition for that layer.
 */
package net.mcreator.myguymark.init;

import net.mcreator.myguymark.client.model.ModelMarkCube;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class MyGuyMarkModModels {
	@SubscribeEvent
	public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
		event.registerLayerDefinition(ModelMarkCube.LAYER_LOCATION, ModelMarkCube::createBodyLayer);
	}
}
