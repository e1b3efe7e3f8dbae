// Stand-in for Minecraft's net.minecraft.client.resources.sounds.SoundInstance (not the real class): plain host for the mod.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/** A sound to play: what, where, how loud. */
public interface SoundInstance {
    enum Attenuation { NONE, LINEAR }

    static RandomSource createUnseededRandom() {
        return RandomSource.create();
    }

    Identifier getLocation();

    SoundSource getSource();

    boolean isLooping();

    float getVolume();

    float getPitch();

    double getX();

    double getY();

    double getZ();

    Attenuation getAttenuation();

    /** Whether it may start while its volume is still 0. */
    default boolean canStartSilent() {
        return false;
    }
}
