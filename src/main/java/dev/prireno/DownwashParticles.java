/*
 * Registers ten particle types, named "downwash_" plus each name in the prireno namespace. Each
 * static field is assigned inside the supplier handed to NeoRegistries.register, so a field stays
 * null until its supplier has been called, and readers such as the particle registration and the
 * emitters depend on that having happened. assign maps each name's position to its field.
 */
package dev.prireno;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/** Particle types for every downwash surface response. */
public final class DownwashParticles {
    public static SimpleParticleType DIRT;
    public static SimpleParticleType SAND;
    public static SimpleParticleType RED_SAND;
    public static SimpleParticleType STONE;
    public static SimpleParticleType SNOW;
    public static SimpleParticleType MIST;
    public static SimpleParticleType GRIT;
    public static SimpleParticleType FLAKE;
    public static SimpleParticleType DROPLET;
    public static SimpleParticleType RIPPLE;

    public static void init() {
        // Positions here must match the cases in assign.
        String[] names = {"dirt", "sand", "red_sand", "stone", "snow", "mist", "grit", "flake", "droplet", "ripple"};
        for (int i = 0; i < names.length; i++) {
            int index = i;
            NeoRegistries.register(BuiltInRegistries.PARTICLE_TYPE,
                    Identifier.fromNamespaceAndPath("prireno", "downwash_" + names[i]),
                    () -> {
            var type = new SimpleParticleType(false);
            assign(index, type);
            return type;
        });
        }
    }

    private static void assign(int index, SimpleParticleType type) {
        switch (index) {
            case 0 -> DIRT = type;
            case 1 -> SAND = type;
            case 2 -> RED_SAND = type;
            case 3 -> STONE = type;
            case 4 -> SNOW = type;
            case 5 -> MIST = type;
            case 6 -> GRIT = type;
            case 7 -> FLAKE = type;
            case 8 -> DROPLET = type;
            case 9 -> RIPPLE = type;
            // Reached only if names gains an entry without a matching case.
            default -> throw new IllegalArgumentException("Unknown downwash particle index: " + index);
        }
    }

    private DownwashParticles() {}
}
