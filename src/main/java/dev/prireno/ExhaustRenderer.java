/*
 * Draws an animated exhaust flame as two tapered, textured tubes: a shorter, narrower, more opaque
 * inner core with a fixed texture, and a wider outer flame whose texture cycles through twelve
 * frames. render sets the length both share, draw splits each tube into quads, and vertex places
 * each corner on a rippling, wobbling cone that fades toward the tip.
 */
package dev.prireno;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Locale;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;

import org.joml.Vector3f;

final class ExhaustRenderer {
    private static final Identifier CORE = Identifier.fromNamespaceAndPath("prireno", "textures/entity/exhaust/core.png");
    private static final Identifier[] FRAMES = new Identifier[12];
    static {
        for (int i = 0; i < FRAMES.length; i++) FRAMES[i] = Identifier.fromNamespaceAndPath("prireno", String.format(Locale.ROOT, "textures/entity/exhaust/flame_%02d.png", i));
    }

    static void render(PoseStack matrices, SubmitNodeCollector queue, float time, boolean boost) {
        // Base length is 12 when boosting and 8 otherwise, plus two sine waves, so the unboosted
        // length swings between 6.35 and 9.65.
        float length = (boost ? 12F : 8F) + (float) Math.sin(time * 1.9F) * 1.2F + (float) Math.sin(time * 3.3F) * 0.45F;
        // The core is 69% of the flame's length and runs 0.8 time units ahead, so its ripple is
        // out of step with the outer flame.
        queue.submitCustomGeometry(matrices, RenderTypes.eyes(CORE), (pose, vertices) -> draw(pose, vertices, time + 0.8F, length * 0.69F, 0.68F, 0.98F, true));
        // The frame advances every 1/1.2 time units; floorMod keeps the index in 0..11 even for
        // negative time, e.g. time 5 gives frame 6.
        queue.submitCustomGeometry(matrices, RenderTypes.eyes(FRAMES[Math.floorMod((int) (time * 1.2F), FRAMES.length)]), (pose, vertices) -> draw(pose, vertices, time, length, 1.25F, 0.78F, false));
    }

    /**
     * Emits 7 × 8 = 56 quads of four corners each, stepping along and around the tube in 0..1
     * fractions.
     */
    private static void draw(PoseStack.Pose pose, VertexConsumer vertices, float time, float length, float radius, float alpha, boolean core) {
        int slices = 7, sides = 8;
        for (int slice = 0; slice < slices; slice++) for (int side = 0; side < sides; side++) {
            vertex(pose, vertices, time, length, radius, alpha, core, slice / (float) slices, side / (float) sides);
            vertex(pose, vertices, time, length, radius, alpha, core, (slice + 1) / (float) slices, side / (float) sides);
            vertex(pose, vertices, time, length, radius, alpha, core, (slice + 1) / (float) slices, (side + 1) / (float) sides);
            vertex(pose, vertices, time, length, radius, alpha, core, slice / (float) slices, (side + 1) / (float) sides);
        }
    }

    private static void vertex(PoseStack.Pose pose, VertexConsumer vertices, float time, float length, float radius, float alpha, boolean core, float along, float around) {
        double theta = around * Math.PI * 2D;
        // The radius shrinks linearly to zero at the tip (along = 1) and is scaled between 0.92
        // and 1.08 by a wave that travels along the tube.
        float envelope = radius * (1F - along) * (0.92F + 0.16F * (float) Math.sin(time * 2.1F - along * 15F));
        float x = (float) Math.cos(theta) * envelope + 0.32F * along * (float) Math.sin(time * 1.7F - along * 9F);
        float z = (float) Math.sin(theta) * envelope + 0.22F * along * (float) Math.cos(time * 1.3F - along * 10F);
        // Positions are in sixteenths, divided by 16 below; the tube starts 10.25 up and extends
        // length units.
        float y = 10.25F + along * length;
        Vector3f position = pose.pose().transformPosition(x / 16F, y / 16F, (2.1F + z) / 16F, new Vector3f());
        Vector3f normal = pose.normal().transform(new Vector3f(0F, 1F, 0F));
        // Opacity falls to 12% of alpha at the tip; around and along double as texture
        // coordinates.
        vertices.addVertex(position.x, position.y, position.z, ModelTint.argb(1F, 1F, 1F, alpha * (1F - along * 0.88F)), around, along, OverlayTexture.NO_OVERLAY, 15728880, normal.x, normal.y, normal.z);
    }
}
