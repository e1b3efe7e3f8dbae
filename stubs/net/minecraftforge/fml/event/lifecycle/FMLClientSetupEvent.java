// Stand-in for Forge's net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent (not the real class): plain host for the mod.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;

public final class FMLClientSetupEvent {
    private final List<Runnable> work = new ArrayList<>();

    public static EventBus<FMLClientSetupEvent> getBus(BusGroup group) {
        return group.bus(FMLClientSetupEvent.class);
    }

    public void enqueueWork(Runnable task) {
        work.add(task);
    }

    /** Host side: the loader runs the queued work, in order, after the event. */
    public void runEnqueuedWork() {
        List<Runnable> queued = List.copyOf(work);
        work.clear();
        queued.forEach(Runnable::run);
    }
}
