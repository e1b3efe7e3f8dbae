// Stand-in for Minecraft's net.minecraft.client.sounds.SoundManager (not the real class): plain host for the mod.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

/** No audio: keeps the playing sounds, ticks the tickable ones and drops finished ones. */
public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();

    /** A sound at volume 0 starts only if it may start silent. */
    public void play(SoundInstance sound) {
        if (playing.contains(sound) || sound.getVolume() <= 0.0F && !sound.canStartSilent()) {
            return;
        }
        playing.add(sound);
    }

    public void stop(SoundInstance sound) {
        playing.remove(sound);
    }

    public boolean isActive(SoundInstance sound) {
        return playing.contains(sound);
    }

    /** Ticks the tickable sounds; drops stopped ones, and one-shots (no audio, so they end at once). */
    public void tick() {
        for (SoundInstance sound : List.copyOf(playing)) {
            if (sound instanceof TickableSoundInstance tickable && !tickable.isStopped()) {
                tickable.tick();
            }
        }
        playing.removeIf(sound -> sound instanceof TickableSoundInstance tickable
                ? tickable.isStopped() : !sound.isLooping());
    }

    public List<SoundInstance> playing() {
        return Collections.unmodifiableList(playing);
    }
}
