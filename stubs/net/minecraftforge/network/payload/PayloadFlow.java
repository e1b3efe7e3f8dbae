// Stand-in for Forge's net.minecraftforge.network.payload.PayloadFlow (not the real class): plain host for the mod.
package net.minecraftforge.network.payload;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.Channel;

/** Serverbound play payloads, each routed by its type through its codec to its handler. */
public final class PayloadFlow {
    private final Identifier name;
    private final Map<CustomPacketPayload.Type<?>, Route<?>> routes = new LinkedHashMap<>();

    public PayloadFlow(Identifier name) {
        this.name = name;
    }

    public <T extends CustomPacketPayload> PayloadFlow addMain(CustomPacketPayload.Type<T> type,
            StreamCodec<RegistryFriendlyByteBuf, T> codec, BiConsumer<T, Context> handler) {
        routes.put(type, new Route<>(codec, handler));
        return this;
    }

    public Channel<CustomPacketPayload> build() {
        Map<CustomPacketPayload.Type<?>, Route<?>> built = Map.copyOf(routes);
        return new Channel<>(name) {
            @Override
            protected void deliver(CustomPacketPayload payload, ServerPlayer sender) {
                Route<?> route = built.get(payload.type());
                if (route == null) {
                    throw new IllegalArgumentException("Payload not registered on " + name + ": " + payload.type().id());
                }
                route.deliver(payload, sender);
            }
        };
    }

    /** What a handler learns about the payload: who sent it (a player, narrowed by the handler). */
    public static final class Context {
        private final Player sender;

        public Context(Player sender) {
            this.sender = sender;
        }

        public Player getSender() {
            return sender;
        }
    }

    private record Route<T>(StreamCodec<RegistryFriendlyByteBuf, T> codec, BiConsumer<T, Context> handler) {
        @SuppressWarnings("unchecked")
        void deliver(CustomPacketPayload payload, ServerPlayer sender) {
            // Unlike Forge, which sends the payload over the network connection, this stub encodes
            // it into a fresh in-memory buffer, decodes it back with the same codec and hands the
            // copy straight to the handler.
            RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
            codec.encode(buffer, (T) payload);
            handler.accept(codec.decode(buffer), new Context(sender));
        }
    }
}
