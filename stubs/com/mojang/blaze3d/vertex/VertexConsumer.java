// Stand-in for the host's com.mojang.blaze3d.vertex.VertexConsumer: takes the vertices of a draw.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
	void addVertex(float x, float y, float z, int color, float u, float v, int packedOverlay, int packedLight,
			float normalX, float normalY, float normalZ);
}
