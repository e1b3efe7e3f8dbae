/*
 * Queues registry entries and registers them when Forge posts RegisterEvent for the matching
 * registry, once attach() has subscribed on the mod bus.
 */
package dev.prireno;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.registries.RegisterEvent;

final class ForgeRegistries {
    /**
     * The raw Registry type lets entries for different value types share one list.
     */
    private record Entry(Registry registry, Identifier id, Supplier<?> value) {}

    private static final List<Entry> ENTRIES = new ArrayList<>();

    static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        // A ready value is wrapped in a supplier and returned to the caller.
        ENTRIES.add(new Entry(registry, id, () -> value));
        return value;
    }

    static <V, T extends V> void deferred(Registry<V> registry, Identifier id, Supplier<T> supplier) {
        ENTRIES.add(new Entry(registry, id, supplier));
    }

    static void attach(BusGroup bus) {
        RegisterEvent.getBus(bus).addListener(ForgeRegistries::registerAll);
    }

    private static void registerAll(RegisterEvent event) {
        for (Entry entry : ENTRIES) {
            // The event fires per registry; entries for other registries wait for their own.
            if (event.getRegistryKey().equals(entry.registry().key())) {
                event.register(entry.registry().key(), entry.id(), entry.value()::get);
            }
        }
    }

    private ForgeRegistries() {}
}
