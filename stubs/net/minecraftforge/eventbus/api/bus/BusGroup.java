// Stand-in for Forge's net.minecraftforge.eventbus.api.bus.BusGroup (not the real class): plain host for the mod.
package net.minecraftforge.eventbus.api.bus;

import java.util.HashMap;
import java.util.Map;

public final class BusGroup {
    private final Map<Class<?>, EventBus<?>> buses = new HashMap<>();

    private BusGroup() {
    }

    public static BusGroup create() {
        return new BusGroup();
    }

    @SuppressWarnings("unchecked")
    public <T> EventBus<T> bus(Class<T> eventType) {
        return (EventBus<T>) buses.computeIfAbsent(eventType, k -> EventBus.create());
    }
}
