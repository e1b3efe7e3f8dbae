// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents (not the real class): plain host for the mod.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent RESPAWN_ANCHOR_CHARGE = SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace("block.respawn_anchor.charge"));

    private SoundEvents() {}
}
