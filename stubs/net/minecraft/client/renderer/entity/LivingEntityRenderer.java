// Stand-in for the host's net.minecraft.client.renderer.entity.LivingEntityRenderer: draws the model
// with getTextureLocation, then each layer in the order added.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
	protected M model;
	private final List<RenderLayer<T, M>> layers = new ArrayList<>();

	protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
		this.model = model;
	}

	public final boolean addLayer(RenderLayer<T, M> layer) {
		return layers.add(layer);
	}

	@Override
	public M getModel() {
		return model;
	}

	/** Packs the white flash (0 to 15) and the red hurt tint (while hurtTime runs) into one int. */
	public static int getOverlayCoords(LivingEntity entity, float whiteOverlayProgress) {
		// Only hurtTime picks the red tint here, while the game also tints while deathTime runs.
		return (int) (whiteOverlayProgress * 15.0F) | (entity.hurtTime > 0 ? 3 : 10) << 16;
	}

	@Override
	public void render(T entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
		// Passes zero limb swing and head yaw, and applies no flip, offset or body rotation,
		// unlike the game.
		float ageInTicks = entity.tickCount + partialTicks;
		model.prepareMobModel(entity, 0.0F, 0.0F, partialTicks);
		model.setupAnim(entity, 0.0F, 0.0F, ageInTicks, 0.0F, entity.getXRot());
		model.renderToBuffer(poseStack, buffer.getBuffer(RenderType.entityCutoutNoCull(getTextureLocation(entity))), packedLight,
				getOverlayCoords(entity, 0.0F));
		for (RenderLayer<T, M> layer : layers)
			layer.render(poseStack, buffer, packedLight, entity, 0.0F, 0.0F, partialTicks, ageInTicks, 0.0F, entity.getXRot());
	}
}
