// Stand-in for the host's com.mojang.blaze3d.vertex.PoseStack, reduced to a stack of translations.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
	private final Deque<float[]> poses = new ArrayDeque<>();

	public PoseStack() {
		poses.push(new float[3]);
	}

	public void pushPose() {
		poses.push(poses.peek().clone());
	}

	public void popPose() {
		poses.pop();
	}

	public void translate(float x, float y, float z) {
		float[] p = poses.peek();
		p[0] += x;
		p[1] += y;
		p[2] += z;
	}

	/** The current translation. */
	public float[] last() {
		return poses.peek();
	}
}
