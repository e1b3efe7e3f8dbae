// Stand-in for Minecraft's net.minecraft.sounds.SoundEvent (not the real class): plain host for the mod.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public record SoundEvent(Identifier location, float range) {
    public static SoundEvent createVariableRangeEvent(Identifier location) {
        return new SoundEvent(location, 16F);
    }
}
