// Stand-in for the host's drawing: a MultiBufferSource that records which render types were drawn
// into and how many vertices each took. A texture missing from the classpath fails the draw, as a
// missing resource would.
package standin;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public class RecordingBuffer implements MultiBufferSource {
	public final Map<RenderType, int[]> vertices = new LinkedHashMap<>();

	@Override
	public VertexConsumer getBuffer(RenderType renderType) {
		ResourceLocation texture = renderType.texture();
		if (RecordingBuffer.class.getResource("/assets/" + texture.getNamespace() + "/" + texture.getPath()) == null)
			throw new IllegalStateException("Missing texture " + texture);
		int[] count = vertices.computeIfAbsent(renderType, t -> new int[1]);
		return (x, y, z, color, u, v, overlay, light, nx, ny, nz) -> count[0]++;
	}

	/** The file names of the textures drawn, in drawing order. */
	public List<String> textures() {
		return vertices.keySet().stream().map(t -> t.texture().getPath().substring(t.texture().getPath().lastIndexOf('/') + 1)).toList();
	}
}
