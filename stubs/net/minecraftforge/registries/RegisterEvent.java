// Stand-in for Forge's net.minecraftforge.registries.RegisterEvent (not the real class): plain host for the mod.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;

/** Posted once per registry; only registrations for that registry take effect. */
public final class RegisterEvent {
    private final ResourceKey<? extends Registry<?>> registryKey;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey) {
        this.registryKey = registryKey;
    }

    public static EventBus<RegisterEvent> getBus(BusGroup group) {
        return group.bus(RegisterEvent.class);
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registryKey;
    }

    /** Wildcard types: the mod passes keys and suppliers of registries held as Registry<?>. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void register(ResourceKey<? extends Registry<?>> key, Identifier id, Supplier<?> value) {
        if (key.equals(registryKey)) {
            Registry.register((Registry) BuiltInRegistries.byKey(key), id, value.get());
        }
    }
}
