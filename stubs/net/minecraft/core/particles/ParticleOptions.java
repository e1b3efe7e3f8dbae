// Stand-in for Minecraft's net.minecraft.core.particles.ParticleOptions (not the real class): plain host for the mod.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
