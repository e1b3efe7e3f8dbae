/*
 * Buffers registry entries and replays them into Forge's RegisterEvent. That event fires once per
 * registry, and each firing registers only the entries whose registry key matches. Values are
 * still created lazily, when Forge calls the supplier.
 */
package dev.prireno;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.registries.RegisterEvent;

final class NeoRegistries {
    private record Entry(Registry<?> registry, Identifier id, Supplier<?> value) {}
    /**
     * Entries added after the event has fired for their registry are never registered.
     */
    private static final List<Entry> ENTRIES = new ArrayList<>();

    static <T> void register(Registry<? super T> registry, Identifier id, Supplier<? extends T> value) {
        ENTRIES.add(new Entry(registry, id, value));
    }

    static void attach(BusGroup modBus) {
        RegisterEvent.getBus(modBus).addListener(NeoRegistries::registerAll);
    }

    private static void registerAll(RegisterEvent event) {
        for (Entry entry : ENTRIES) {
            if (!event.getRegistryKey().equals(entry.registry().key())) continue;
            // Wrapping the supplier defers entry.value().get() until Forge calls it, which is when
            // side effects such as MachineSounds' field assignment happen.
            event.register(entry.registry().key(), entry.id(), () -> entry.value().get());
        }
    }

    private NeoRegistries() {}
}
