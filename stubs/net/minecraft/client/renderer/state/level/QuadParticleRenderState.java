// Stand-in for Minecraft's net.minecraft.client.renderer.state.level.QuadParticleRenderState (not the real class): plain host for the mod.
package net.minecraft.client.renderer.state.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import org.joml.Quaternionf;

/** Records the particle quads extracted for one frame. */
public class QuadParticleRenderState {
    /** One quad; x, y, z relative to the camera. */
    public record Quad(float x, float y, float z, float size, Quaternionf rotation,
                       float r, float g, float b, float alpha,
                       TextureAtlasSprite sprite, SingleQuadParticle.Layer layer) {
    }

    private final List<Quad> quads = new ArrayList<>();

    public void add(Quad quad) {
        quads.add(quad);
    }

    public List<Quad> quads() {
        return Collections.unmodifiableList(quads);
    }
}
