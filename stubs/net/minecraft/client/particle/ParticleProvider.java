// Stand-in for Minecraft's net.minecraft.client.particle.ParticleProvider (not the real class): plain host for the mod.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.util.RandomSource;

/** Builds the particle for one particle type; null when it makes none. */
public interface ParticleProvider<T extends ParticleOptions> {
    Particle createParticle(T type, ClientLevel level, double x, double y, double z,
                            double vx, double vy, double vz, RandomSource random);
}
