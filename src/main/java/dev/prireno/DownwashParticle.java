/*
 * A sprite particle whose look and motion are fixed by its Style when it is built. Discrete
 * fragments (GRIT, FLAKE, DROPLET) are short-lived, tiny, spin freely and keep one sprite. Plumes
 * live longer, grow and animate through the sprite set. The spawner sets strength after
 * construction, and tick uses it from then on to scale growth and opacity. Factory binds one
 * sprite set and one style to each registered type.
 */
package dev.prireno;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

/** Dust, mist or small fragment kicked up by jetpack downwash. */
final class DownwashParticle extends SpriteBillboardParticle {
    private final SpriteSet sprites;
    private final Style style;
    private final float initialScale;
    private final float opacity;
    private final float spin;
    /**
     * The spawn height, kept so that droplets can be removed once they fall below it.
     */
    private final double surfaceY;

    /** Surface appearance; each value corresponds to one registered particle type. */
    enum Style {
        DIRT, SAND, RED_SAND, STONE, SNOW, MIST, GRIT, FLAKE, DROPLET
    }

    /**
     * Stays 1 for particles that are created without a strength call.
     */
    private float strength = 1.0F;

    private DownwashParticle(ClientLevel level, double x, double y, double z, double xSpeed,
                             double ySpeed, double zSpeed, SpriteSet sprites, Style style) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
        this.sprites = sprites;
        this.style = style;
        this.surfaceY = y;
        // Sets the velocity to exactly the given speeds, replacing whatever the superclass
        // constructor assigned.
        this.xd = xSpeed;
        this.yd = ySpeed;
        this.zd = zSpeed;

        boolean discrete = style == Style.GRIT || style == Style.FLAKE || style == Style.DROPLET;
        // Fragments live 18 to 29 ticks and plumes 34 to 44.
        this.lifetime = discrete ? 18 + this.random.nextInt(12) : 34 + this.random.nextInt(11);
        this.initialScale = discrete ? 0.018F + this.random.nextFloat() * 0.022F
                : 0.39F + this.random.nextFloat() * 0.18F;
        this.opacity = style == Style.MIST ? 0.58F
                : discrete ? 0.85F : 0.88F;
        this.friction = discrete ? 0.96F : 0.958F; // Air drag.
        // Droplets and grit fall fast, flakes drift down, and mist floats without gravity.
        this.gravity = style == Style.DROPLET ? 0.22F
                : style == Style.GRIT ? 0.15F
                : style == Style.FLAKE ? 0.018F
                : style == Style.MIST ? 0.0F : 0.012F;
        // Mist and droplets pass through blocks; droplets are instead removed by height in tick.
        this.hasPhysics = style != Style.MIST && style != Style.DROPLET;
        this.setSize(0.025F, 0.025F);
        // Luminance spans 0.88 to 1.04, so a channel can pass 1. The min calls clamp it; for
        // example, snow blue at 1.04 becomes 1.
        float luminance = 0.88F + this.random.nextFloat() * 0.16F;
        float[] rgb = switch (style) {
            case SAND -> new float[]{0.80F, 0.65F, 0.40F};
            case RED_SAND -> new float[]{0.86F, 0.43F, 0.22F};
            case STONE -> new float[]{0.59F, 0.63F, 0.66F};
            case SNOW, FLAKE -> new float[]{0.90F, 0.96F, 1.00F};
            case MIST, DROPLET -> new float[]{0.60F, 0.82F, 0.96F};
            default -> new float[]{0.64F, 0.47F, 0.31F};
        };
        this.rCol = Math.min(1.0F, rgb[0] * luminance);
        this.gCol = Math.min(1.0F, rgb[1] * luminance);
        this.bCol = Math.min(1.0F, rgb[2] * luminance);
        this.angle = discrete ? this.random.nextFloat() * (float) (Math.PI * 2.0D)
                : (this.random.nextFloat() - 0.5F) * 0.24F;
        this.prevAngle = this.angle;
        // Fragments tumble visibly, while plumes turn almost imperceptibly.
        this.spin = (this.random.nextFloat() - 0.5F) * (discrete ? 0.14F : 0.006F);
        this.quadSize = this.initialScale;
        // Starts invisible; tick fades it in over the first 3 ticks.
        this.alpha = 0.0F;

        // Plumes animate through the sprite sheet; discrete fragments keep a
        // single random sprite.
        if (discrete) {
            this.setSprite(sprites.get(this.random));
        } else {
            this.setSpriteFromAge(sprites);
        }
    }

    /** Scales growth and opacity with the strength of the hit. */
    void strength(float value) {
        this.strength = Mth.clamp(value, 0.0F, 1.0F);
    }

    @Override
    public void tick() {
        super.tick();
        if (!isAlive()) {
            return;
        }
        boolean discrete = style == Style.GRIT || style == Style.FLAKE || style == Style.DROPLET;
        float life = (float) this.age / this.lifetime;
        // Plumes grow linearly and end 0.80 to 1.08 larger than their start size, depending on
        // strength.
        this.quadSize = discrete ? this.initialScale
                : this.initialScale + (0.80F + 0.28F * this.strength) * life;
        // For example, a plume at strength 1 and half its life gets 0.88 × 0.5^1.35, about 0.35.
        // At strength 0, it keeps 30% of its opacity.
        this.alpha = this.opacity * (0.30F + 0.70F * this.strength)
                * Math.min(1.0F, this.age / 3.0F) * (float) Math.pow(1.0F - life, 1.35D);
        this.prevAngle = this.angle;
        this.angle += this.spin;
        if (!discrete) {
            this.setSpriteFromAge(sprites);
            // A slight sideways sway. The phase uses spin, so plumes don't sway in step.
            this.xd += Math.sin(this.age * 0.25D + this.spin * 300.0F) * 0.0006D;
        }
        // Droplets vanish once they are 0.025 below their spawn height.
        if (style == Style.DROPLET && y < surfaceY - 0.025D) {
            this.remove();
        }
    }

    static final class Factory implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        private final Style style;

        Factory(SpriteSet sprites, Style style) {
            this.sprites = sprites;
            this.style = style;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level,
                                       double x, double y, double z, double xSpeed,
                                       double ySpeed, double zSpeed, RandomSource random) {
            return new DownwashParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites, style);
        }
    }
}
