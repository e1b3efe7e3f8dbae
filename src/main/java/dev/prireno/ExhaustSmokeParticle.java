/*
 * Smoke puff that grows, fades, slowly turns and drifts upward with a sideways sway over a 26–33
 * tick life. Each particle captures the static emittingPlayer UUID when it is built, and while
 * that player glides in first person its quad is moved back along their view.
 */
package dev.prireno;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.state.level.QuadParticleRenderState;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

final class ExhaustSmokeParticle extends SpriteBillboardParticle {
    private final SpriteSet sprites;
    private final float spin;

    private ExhaustSmokeParticle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz, SpriteSet sprites) {
        super(level, x, y, z, vx, vy, vz);
        this.sprites = sprites;
        xd = vx; yd = vy; zd = vz;
        friction = 0.972F; lifetime = 26 + random.nextInt(8);
        quadSize = 0.22F; alpha = 0.9F; hasPhysics = false;
        // The start angle lies within ±0.275 rad; the spin adds up to ±0.0125 rad per tick.
        angle = (random.nextFloat() - 0.5F) * 0.55F; prevAngle = angle;
        spin = (random.nextFloat() - 0.5F) * 0.025F;
        rCol = 0.58F; gCol = 0.61F; bCol = 0.65F;
        setSpriteFromAge(sprites);
    }

    /**
     * A shared static read by each new particle's field initializer, so it must be set before the
     * particle is built; later changes leave existing particles untouched.
     */
    static UUID emittingPlayer;
    private final UUID owner = emittingPlayer;

    // While the emitting player glides in first person, shift the quad back
    // along the view direction, ramping in over the first glide ticks.
    @Override
    protected void extractRotatedQuad(QuadParticleRenderState state, Quaternionf camera, float x, float y, float z, float delta) {
        var mc = Minecraft.getInstance();
        if (owner != null && mc.player != null && owner.equals(mc.player.getUUID())
                && mc.getCameraEntity() == mc.player && mc.options.getCameraType().isFirstPerson()
                && JetpackFlight.isGliding(mc.player)) {
            double t = mc.player.getFallFlyingTicks() + delta;
            // The shift ramps in quadratically and is full after 10 ticks; e.g. 5 ticks gives
            // 25/100 = 0.25.
            double amount = Math.min(1.0, t * t / 100.0);
            // At full ramp the shift is about 1.41 blocks times the player's scale, opposite the
            // view direction.
            Vec3 back = mc.player.getViewVector(delta).scale(-1.501 * 0.9375 * mc.player.getScale() * amount);
            x += (float) back.x; y += (float) back.y; z += (float) back.z;
        }
        super.extractRotatedQuad(state, camera, x, y, z, delta);
    }

    @Override
    public void tick() {
        super.tick();
        // The alpha formula needs life ≤ 1, because Math.pow with a negative base and exponent
        // 1.25 returns NaN.
        if (!isAlive()) return;
        float life = (float) age / lifetime;
        // Size grows from 0.22 to 0.64; at half life alpha is 0.9 × 0.5^1.25 ≈ 0.38.
        quadSize = 0.22F + 0.42F * life;
        alpha = 0.90F * (float) Math.pow(1F - life, 1.25D);
        prevAngle = angle; angle += spin;
        // The sway phase is offset by spin, so puffs with different spins sway out of step.
        xd += Math.sin(age * 0.28D + spin * 80F) * 0.0008D;
        yd += 0.0015D;
        setSpriteFromAge(sprites);
    }

    /**
     * Hands the one sprite set it was given to every particle it creates.
     */
    static final class Factory implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        Factory(SpriteSet sprites) { this.sprites = sprites; }
        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z, double vx, double vy, double vz, RandomSource random) {
            return new ExhaustSmokeParticle(level, x, y, z, vx, vy, vz, sprites);
        }
    }
}
