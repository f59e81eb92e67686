// Stand-in for the host's net.minecraft.client.model.geom.ModelPart: boxes and child parts, drawn as
// the four corners of each box face.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

public class ModelPart {
	/** A box: its minimum corner and size in model units (1/16 block), and its texture offset. */
	public record Cube(float x, float y, float z, float width, float height, float depth, float u, float v) {
	}

	private static final int[][] FACES = { { -1, 0, 0 }, { 1, 0, 0 }, { 0, -1, 0 }, { 0, 1, 0 }, { 0, 0, -1 }, { 0, 0, 1 } };
	private final List<Cube> cubes;
	private final Map<String, ModelPart> children;
	public float x, y, z;

	public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
		this.cubes = cubes;
		this.children = children;
	}

	public ModelPart getChild(String name) {
		ModelPart child = children.get(name);
		if (child == null)
			throw new NoSuchElementException("Can't find part " + name);
		return child;
	}

	public void render(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
		poseStack.pushPose();
		poseStack.translate(x / 16.0F, y / 16.0F, z / 16.0F);
		float[] t = poseStack.last();
		for (Cube c : cubes)
			for (int[] n : FACES)
				for (int corner = 0; corner < 4; corner++) {
					// The corners of the face whose normal is n, in turn.
					float[] p = { c.x, c.y, c.z };
					float[] size = { c.width, c.height, c.depth };
					int axis = n[0] != 0 ? 0 : n[1] != 0 ? 1 : 2;
					if (n[axis] > 0)
						p[axis] += size[axis];
					int a = (axis + 1) % 3, b = (axis + 2) % 3;
					if (corner == 1 || corner == 2)
						p[a] += size[a];
					if (corner >= 2)
						p[b] += size[b];
					buffer.addVertex(t[0] + p[0] / 16.0F, t[1] + p[1] / 16.0F, t[2] + p[2] / 16.0F, color, c.u, c.v,
							packedOverlay, packedLight, n[0], n[1], n[2]);
				}
		for (ModelPart child : children.values())
			child.render(poseStack, buffer, packedLight, packedOverlay, color);
		poseStack.popPose();
	}
}
