/*
 * Registers four sound events in the prireno namespace through NeoRegistries and publishes each
 * one into a static field. init only queues the entries, so the fields stay null until the
 * registry event runs their suppliers.
 */
package dev.prireno;

import java.util.function.Consumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

/** Registered machine and jetpack sound events. */
public final class MachineSounds {
    public static SoundEvent JETPACK;
    public static SoundEvent CHARGER;
    public static SoundEvent UPGRADE;
    public static SoundEvent COMPLETE;

    private static void register(String path, Consumer<SoundEvent> assign) {
        Identifier id = Identifier.fromNamespaceAndPath("prireno", path);
        // The supplier creates the event and assigns the field as a side effect, so the field is
        // set only when Forge invokes it.
        NeoRegistries.register(BuiltInRegistries.SOUND_EVENT, id, () -> { SoundEvent sound = SoundEvent.createVariableRangeEvent(id); assign.accept(sound); return sound; });
    }

    /**
     * Must run before the sound-event RegisterEvent fires, or the entries miss it.
     */
    public static void init() {
        register("jetpack_loop", sound -> JETPACK = sound);
        register("charger_loop", sound -> CHARGER = sound);
        register("upgrade_loop", sound -> UPGRADE = sound);
        register("upgrade_complete", sound -> COMPLETE = sound);
    }

    private MachineSounds() {}
}
