// Stand-in for the host's net.minecraft.client.model.geom.EntityModelSet: the registered layer
// definitions, baked on request.
package net.minecraft.client.model.geom;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
	/**
	 * Filled directly here, while the game loads these layers on resource reload.
	 */
	public final Map<ModelLayerLocation, LayerDefinition> roots = new ConcurrentHashMap<>();

	public ModelPart bakeLayer(ModelLayerLocation location) {
		LayerDefinition definition = roots.get(location);
		if (definition == null)
			throw new IllegalArgumentException("No model for layer " + location);
		return definition.bakeRoot();
	}
}
