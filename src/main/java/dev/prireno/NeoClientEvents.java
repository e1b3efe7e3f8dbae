/*
 * Turns Forge's pre and post client tick events into two plain callback lists that other client
 * code registers into. attach must be called to connect them; after that, each tick calls every
 * listener with the Minecraft instance.
 */
package dev.prireno;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraftforge.event.TickEvent;

final class NeoClientEvents {
    static final Callbacks START_CLIENT_TICK = new Callbacks();
    static final Callbacks END_CLIENT_TICK = new Callbacks();

    static void attach() {
        TickEvent.ClientTickEvent.Pre.BUS.addListener(event -> START_CLIENT_TICK.fire(Minecraft.getInstance()));
        TickEvent.ClientTickEvent.Post.BUS.addListener(event -> END_CLIENT_TICK.fire(Minecraft.getInstance()));
    }

    static final class Callbacks {
        private final List<Consumer<Minecraft>> listeners = new ArrayList<>();

        void register(Consumer<Minecraft> listener) {
            listeners.add(listener);
        }

        void fire(Minecraft client) {
            // Iterating over a copy lets a listener register another one mid-fire without breaking
            // the iteration; the new one first runs on the next fire.
            for (Consumer<Minecraft> listener : List.copyOf(listeners)) listener.accept(client);
        }
    }

    private NeoClientEvents() {}
}
