// Stand-in for Minecraft's net.minecraft.client.particle.SingleQuadParticle (not the real class): plain host for the mod.
package net.minecraft.client.particle;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.state.level.QuadParticleRenderState;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;

/** A particle drawn as one sprite quad; extract records that quad in a render state. */
public abstract class SingleQuadParticle extends Particle {
    public enum Layer { OPAQUE, TRANSLUCENT }

    protected float quadSize = 0.2F, rCol = 1.0F, gCol = 1.0F, bCol = 1.0F, alpha = 1.0F, roll, oRoll;
    protected TextureAtlasSprite sprite;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, TextureAtlasSprite sprite) {
        super(level, x, y, z);
        this.sprite = sprite;
    }

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z,
                                 double vx, double vy, double vz, TextureAtlasSprite sprite) {
        super(level, x, y, z, vx, vy, vz);
        this.sprite = sprite;
    }

    public void setColor(float r, float g, float b) {
        rCol = r;
        gCol = g;
        bCol = b;
    }

    protected void setSprite(TextureAtlasSprite sprite) {
        this.sprite = sprite;
    }

    public void setSpriteFromAge(SpriteSet sprites) {
        if (isAlive()) {
            setSprite(sprites.get(age, lifetime));
        }
    }

    protected abstract Layer getLayer();

    /** The stand-in camera has no facing here, so the quad's rotation is its interpolated roll. */
    public void extract(QuadParticleRenderState state, Camera camera, float partialTick) {
        float r = oRoll + (roll - oRoll) * partialTick;
        extractRotatedQuad(state, camera, new Quaternionf().rotationZ(r), partialTick);
    }

    protected void extractRotatedQuad(QuadParticleRenderState state, Camera camera, Quaternionf rotation, float partialTick) {
        Vec3 eye = camera.position();
        float px = (float) (xo + (x - xo) * partialTick - eye.x);
        float py = (float) (yo + (y - yo) * partialTick - eye.y);
        float pz = (float) (zo + (z - zo) * partialTick - eye.z);
        extractRotatedQuad(state, rotation, px, py, pz, partialTick);
    }

    /** Records one quad at (x, y, z) relative to the camera. */
    protected void extractRotatedQuad(QuadParticleRenderState state, Quaternionf rotation,
                                      float x, float y, float z, float partialTick) {
        state.add(new QuadParticleRenderState.Quad(x, y, z, quadSize, new Quaternionf(rotation),
                rCol, gCol, bCol, alpha, sprite, getLayer()));
    }
}
