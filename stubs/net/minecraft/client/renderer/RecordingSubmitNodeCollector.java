// Stand-in for Minecraft's submit-node storage (not the real class): records submissions instead of drawing them.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

import org.joml.Matrix4f;

public class RecordingSubmitNodeCollector implements SubmitNodeCollector {
    public record ModelPartSubmit(ModelPart part, Matrix4f pose, RenderType renderType, int light, int overlay,
                                  TextureAtlasSprite sprite, int color, int outlineColor) {
    }

    public record GeometrySubmit(RenderType renderType, int vertexCount) {
    }

    private final List<ModelPartSubmit> modelParts = new ArrayList<>();
    private final List<GeometrySubmit> geometry = new ArrayList<>();

    @Override
    public void submitModelPart(ModelPart part, PoseStack pose, RenderType renderType, int light, int overlay,
                                TextureAtlasSprite sprite, int color, int outlineColor) {
        modelParts.add(new ModelPartSubmit(part, new Matrix4f(pose.last().pose()), renderType, light, overlay, sprite, color, outlineColor));
    }

    @Override
    public void submitCustomGeometry(PoseStack pose, RenderType renderType, CustomGeometryRenderer renderer) {
        int[] count = {0};
        // Runs the renderer at once and keeps only how many vertices it wrote, discarding
        // positions, colours and every other vertex value.
        VertexConsumer counter = (x, y, z, color, u, v, overlay, light, nx, ny, nz) -> count[0]++;
        renderer.render(pose.last().copy(), counter);
        geometry.add(new GeometrySubmit(renderType, count[0]));
    }

    public List<ModelPartSubmit> modelParts() {
        return modelParts;
    }

    public List<GeometrySubmit> geometry() {
        return geometry;
    }

    /** Vertices written by custom geometry of the given render type. */
    public int vertexCount(RenderType renderType) {
        int total = 0;
        for (GeometrySubmit g : geometry) if (g.renderType().equals(renderType)) total += g.vertexCount();
        return total;
    }
}
