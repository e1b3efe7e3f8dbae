/*
 * A stationary ring that never moves or collides. It grows from 0.10 and fades over 30 to 38
 * ticks. It is drawn as a quad laid flat on the horizontal plane at a random turn, instead of
 * facing the camera. strength, set by the spawner after construction, scales both growth and
 * alpha; it is stored as given, without clamping.
 */
package dev.prireno;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.state.level.QuadParticleRenderState;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

import org.joml.Quaternionf;

/** Flat, expanding ring lying on a water surface. */
final class DownwashRippleParticle extends SpriteBillboardParticle {
    private final SpriteSet sprites;
    private final float turn;
    private float strength = 1.0F;

    private DownwashRippleParticle(ClientLevel level, double x, double y, double z,
                                   SpriteSet sprites) {
        super(level, x, y, z);
        this.sprites = sprites;
        this.xd = this.yd = this.zd = 0.0D;
        this.hasPhysics = false;
        this.lifetime = 30 + this.random.nextInt(9);
        this.quadSize = 0.10F;
        // Replaced by the formula on the first tick.
        this.alpha = 0.50F;
        // A random turn about the vertical, so that overlapping rings don't line up.
        this.turn = this.random.nextFloat() * (float) (Math.PI * 2.0D);
        this.rCol = 0.68F;
        this.gCol = 0.87F;
        this.bCol = 1.0F;
        this.setSpriteFromAge(sprites);
    }

    void strength(float value) {
        this.strength = value;
    }

    @Override
    public void tick() {
        super.tick();
        if (!isAlive()) {
            return;
        }
        float life = (float) this.age / this.lifetime;
        // For example, at strength 1 a ring ends at 0.10 + 2.05 = 2.15.
        this.quadSize = 0.10F + (1.10F + 0.95F * this.strength) * life;
        // Fades in over 2 ticks, then out linearly. For example, strength 0.5 at half its life
        // gives 0.58 × 0.5 × 0.5 = 0.145.
        this.alpha = 0.58F * this.strength * (1.0F - life) * Math.min(1.0F, this.age / 2.0F);
        this.setSpriteFromAge(sprites);
    }

    @Override
    public void extract(
            QuadParticleRenderState output,
            Camera camera, float delta) {
        // rotationX of π/2 lays the quad flat, and rotateZ then spins it within that plane by
        // turn.
        this.extractRotatedQuad(output, camera,
                new Quaternionf().rotationX(((float) Math.PI) / 2.0F).rotateZ(turn), delta);
    }

    static final class Factory implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        Factory(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level,
                                       double x, double y, double z, double xSpeed,
                                       double ySpeed, double zSpeed, RandomSource random) {
            return new DownwashRippleParticle(level, x, y, z, sprites);
        }
    }
}
