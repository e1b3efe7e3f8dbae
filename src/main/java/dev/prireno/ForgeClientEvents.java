/*
 * Keeps two lists of client tick listeners and relays Forge's pre-tick and post-tick client events
 * to them; nothing fires until attach() subscribes the relays. Each fire passes the current
 * Minecraft instance to every listener, in registration order.
 */
package dev.prireno;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraftforge.event.TickEvent;

/** Forge's scattered client-tick event classes exposed as one bus registry. */
final class ForgeClientEvents {
    static final Callbacks START_CLIENT_TICK = new Callbacks();
    static final Callbacks END_CLIENT_TICK = new Callbacks();

    static final class Callbacks {
        private final List<Consumer<Minecraft>> listeners = new ArrayList<>();

        void register(Consumer<Minecraft> listener) {
            listeners.add(listener);
        }

        void fire() {
            for (Consumer<Minecraft> listener : listeners) {
                listener.accept(Minecraft.getInstance());
            }
        }
    }

    static void attach() {
        // Pre feeds START_CLIENT_TICK and Post feeds END_CLIENT_TICK; the event object itself is
        // dropped.
        TickEvent.ClientTickEvent.Pre.BUS.addListener(event -> START_CLIENT_TICK.fire());
        TickEvent.ClientTickEvent.Post.BUS.addListener(event -> END_CLIENT_TICK.fire());
    }
}
