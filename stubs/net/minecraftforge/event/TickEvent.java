// Stand-in for Forge's net.minecraftforge.event.TickEvent (not the real class): plain host for the mod.
package net.minecraftforge.event;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.bus.EventBus;

/** Tick events: the host posts Pre before and Post after each client tick, and Post after each server tick. */
public final class TickEvent {
    private TickEvent() {
    }

    public static final class ClientTickEvent {
        private ClientTickEvent() {
        }

        public record Pre() {
            public static final EventBus<Pre> BUS = EventBus.create();
        }

        public record Post() {
            public static final EventBus<Post> BUS = EventBus.create();
        }
    }

    public static final class ServerTickEvent {
        private ServerTickEvent() {
        }

        public record Post(MinecraftServer server) {
            public static final EventBus<Post> BUS = EventBus.create();
        }
    }
}
