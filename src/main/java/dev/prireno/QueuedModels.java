/*
 * Queues a model part on the node collector instead of drawing it at once; the short overload
 * passes -1 as the colour, which has all ARGB bits set, meaning opaque white.
 */
package dev.prireno;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;

final class QueuedModels {
    static void draw(ModelPart part, PoseStack matrices, SubmitNodeCollector queue,
                     RenderType layer, int light, int overlay) {
        draw(part, matrices, queue, layer, light, overlay, -1);
    }

    static void draw(ModelPart part, PoseStack matrices, SubmitNodeCollector queue,
                     RenderType layer, int light, int overlay, int color) {
        queue.submitModelPart(part, matrices, layer, light, overlay, null, color, 0);
    }
}
