// Stand-in for Minecraft's net.minecraft.client.renderer.SubmitNodeCollector (not the real interface): where renderers submit work.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public interface SubmitNodeCollector {
    /**
     * Only these two submit methods exist here; the game's collector offers many more kinds of
     * submission.
     */
    void submitModelPart(ModelPart part, PoseStack pose, RenderType renderType, int light, int overlay,
                         TextureAtlasSprite sprite, int color, int outlineColor);

    void submitCustomGeometry(PoseStack pose, RenderType renderType, CustomGeometryRenderer renderer);

    @FunctionalInterface
    interface CustomGeometryRenderer {
        void render(PoseStack.Pose pose, VertexConsumer vertices);
    }
}
