package dev.prireno;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.renderer.state.level.QuadParticleRenderState;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

/** Translucent camera-facing sprite particle with a settable roll angle. */
abstract class SpriteBillboardParticle extends SingleQuadParticle {
    /**
     * Subclasses animate these; extract copies them into roll and oRoll so the renderer
     * interpolates between them.
     */
    protected float angle, prevAngle;

    protected SpriteBillboardParticle(ClientLevel world, double x, double y, double z) {
        // The cast picks the sprite overload; the sprite is set later, for example through
        // setSpriteFromAge.
        super(world, x, y, z, (TextureAtlasSprite) null);
    }

    protected SpriteBillboardParticle(ClientLevel world, double x, double y, double z,
                                      double vx, double vy, double vz) {
        super(world, x, y, z, vx, vy, vz, null);
    }

    /**
     * Always drawn in the translucent layer.
     */
    @Override protected Layer getLayer() { return Layer.TRANSLUCENT; }

    @Override
    public void extract(QuadParticleRenderState output, Camera camera, float tick) {
        roll = angle;
        oRoll = prevAngle;
        super.extract(output, camera, tick);
    }
}
