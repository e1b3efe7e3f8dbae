// Stand-in for Minecraft's net.minecraft.client.resources.sounds.TickableSoundInstance (not the real class): plain host for the mod.
package net.minecraft.client.resources.sounds;

/** A sound the manager ticks while it plays, until it stops itself. */
public interface TickableSoundInstance extends SoundInstance {
    boolean isStopped();

    void tick();
}
