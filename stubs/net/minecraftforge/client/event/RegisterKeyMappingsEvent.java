// Stand-in for Forge's net.minecraftforge.client.event.RegisterKeyMappingsEvent (not the real class): plain host for the mod.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.eventbus.api.bus.EventBus;

public final class RegisterKeyMappingsEvent {
    public static final EventBus<RegisterKeyMappingsEvent> BUS = EventBus.create();

    /** Adds the key to the game's options, where it becomes bindable. */
    public void register(KeyMapping key) {
        Minecraft.getInstance().options.keyMappings.add(key);
    }
}
