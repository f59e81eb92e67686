/*
 * Draws the mark cube with a fixed neutral texture and stacks up to three overlay layers on it,
 * each drawn only when the entity's state calls for it. The emotion holds one value, so at most
 * one of the eye and sad overlays shows. The speaking overlay can show along with either one and
 * flickers with the entity's tick count. Every overlay goes through renderLayer, which poses a
 * freshly baked copy of the model like the main one and draws it with the layer's texture.
 */
package net.mcreator.myguymark.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.myguymark.client.model.ModelMarkCube;
import net.mcreator.myguymark.entity.MarkCubeEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;

public class MarkCubeRenderer extends MobRenderer<MarkCubeEntity, ModelMarkCube<MarkCubeEntity>> {

	private static final ResourceLocation TEXTURE_NEUTRAL =
			ResourceLocation.parse("my_guy_mark:textures/entities/markneutral.png");
	private static final ResourceLocation TEXTURE_EYE =
			ResourceLocation.parse("my_guy_mark:textures/entities/markeye.png");
	private static final ResourceLocation TEXTURE_SAD =
			ResourceLocation.parse("my_guy_mark:textures/entities/marksad.png");
	private static final ResourceLocation TEXTURE_SPEAK =
			ResourceLocation.parse("my_guy_mark:textures/entities/markspeak.png");

	public MarkCubeRenderer(EntityRendererProvider.Context context) {
		// The last argument is the shadow radius, so no shadow is drawn.
		super(context, new ModelMarkCube<>(context.bakeLayer(ModelMarkCube.LAYER_LOCATION)), 0.0f);

		addLayer(new RenderLayer<MarkCubeEntity, ModelMarkCube<MarkCubeEntity>>(this) {

			@Override
			public void render(PoseStack poseStack, MultiBufferSource bufferSource, int light, MarkCubeEntity entity,
					float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw,
					float headPitch) {
				// Only EMOTION_EYE draws the eye texture. It uses the eyes render type, which draws
				// at full brightness regardless of light.
				if (entity.getEmotion() != MarkCubeEntity.EMOTION_EYE) {
					return;
				}
				renderLayer(poseStack, bufferSource, light, entity, limbSwing, limbSwingAmount, partialTicks,
						ageInTicks, netHeadYaw, headPitch, TEXTURE_EYE, RenderType.eyes(TEXTURE_EYE));
			}
		});

		addLayer(new RenderLayer<MarkCubeEntity, ModelMarkCube<MarkCubeEntity>>(this) {

			@Override
			public void render(PoseStack poseStack, MultiBufferSource bufferSource, int light, MarkCubeEntity entity,
					float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw,
					float headPitch) {
				// Only EMOTION_SAD draws the sad overlay.
				if (entity.getEmotion() != MarkCubeEntity.EMOTION_SAD) {
					return;
				}
				renderLayer(poseStack, bufferSource, light, entity, limbSwing, limbSwingAmount, partialTicks,
						ageInTicks, netHeadYaw, headPitch, TEXTURE_SAD, RenderType.entityCutoutNoCull(TEXTURE_SAD));
			}
		});

		addLayer(new RenderLayer<MarkCubeEntity, ModelMarkCube<MarkCubeEntity>>(this) {

			@Override
			public void render(PoseStack poseStack, MultiBufferSource bufferSource, int light, MarkCubeEntity entity,
					float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw,
					float headPitch) {
				// The mouth overlay shows only while speaking and only on the open half of the
				// flicker cycle.
				if (!entity.isSpeaking() || !isMouthOpen(entity)) {
					return;
				}
				renderLayer(poseStack, bufferSource, light, entity, limbSwing, limbSwingAmount, partialTicks,
						ageInTicks, netHeadYaw, headPitch, TEXTURE_SPEAK, RenderType.entityCutoutNoCull(TEXTURE_SPEAK));
			}
		});
	}

	private static boolean isMouthOpen(MarkCubeEntity entity) {
		// Ticks 0 to 3 give open, 4 to 7 closed, and 8 to 11 open again, so the mouth switches
		// every four ticks.
		return ((entity.tickCount / 4) % 2) == 0;
	}

	private void renderLayer(PoseStack poseStack, MultiBufferSource bufferSource, int light, MarkCubeEntity entity,
			float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw,
			float headPitch, ResourceLocation texture, RenderType renderType) {
		VertexConsumer vertexConsumer = bufferSource.getBuffer(renderType);
		// A new model is baked from the layer definition on every call, once for each overlay
		// drawn in a frame.
		EntityModel<MarkCubeEntity> model = new ModelMarkCube<>(
				Minecraft.getInstance().getEntityModels().bakeLayer(ModelMarkCube.LAYER_LOCATION));
		// Copying from the main model first gives the overlay the same attack, riding and young
		// state, so it lines up with the base body.
		this.model.copyPropertiesTo(model);
		model.prepareMobModel(entity, limbSwing, limbSwingAmount, partialTicks);
		model.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
		// The overlay coordinates carry the red hurt tint, so overlays flash with the body when it
		// is damaged. The 0.0f adds no white flash.
		model.renderToBuffer(poseStack, vertexConsumer, light, LivingEntityRenderer.getOverlayCoords(entity, 0.0f));
	}

	@Override
	public ResourceLocation getTextureLocation(MarkCubeEntity entity) {
		// The base texture never changes. Emotions and speech only add layers on top of it.
		return TEXTURE_NEUTRAL;
	}
}
