// Stand-in for Minecraft's net.minecraft.client.particle.ParticleEngine (not the real class): plain host for the mod.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.state.level.QuadParticleRenderState;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.util.RandomSource;

/** Keeps the providers by particle type and the live particles; ticks them and extracts their quads. */
public class ParticleEngine {
    /** Builds a provider from the sprites of its type. */
    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    private final Map<Object, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    private final RandomSource random = RandomSource.create();

    public <T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider<T> provider) {
        providers.put(type, provider);
    }

    /** Simple particle types are their own options, so the options are the provider's key. */
    @SuppressWarnings("unchecked")
    public Particle createParticle(ParticleOptions options, double x, double y, double z,
                                   double vx, double vy, double vz) {
        ParticleProvider<ParticleOptions> provider = (ParticleProvider<ParticleOptions>) providers.get(options);
        ClientLevel level = Minecraft.getInstance().level;
        if (provider == null || level == null) {
            return null;
        }
        Particle particle = provider.createParticle(options, level, x, y, z, vx, vy, vz, random);
        if (particle != null) {
            particles.add(particle);
        }
        return particle;
    }

    public void tick() {
        for (Particle particle : List.copyOf(particles)) {
            particle.tick();
        }
        particles.removeIf(particle -> !particle.isAlive());
    }

    public QuadParticleRenderState extract(Camera camera, float partialTick) {
        QuadParticleRenderState state = new QuadParticleRenderState();
        for (Particle particle : particles) {
            if (particle instanceof SingleQuadParticle quad) {
                quad.extract(state, camera, partialTick);
            }
        }
        return state;
    }

    public List<Particle> particles() {
        return Collections.unmodifiableList(particles);
    }
}
