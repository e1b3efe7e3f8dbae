// Stand-in for Forge's net.minecraftforge.network.SimpleChannel (not the real class): plain host for the mod.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

/** A channel of message classes, each with its own encoder, decoder and handler. */
public final class SimpleChannel extends Channel<Object> {
    private final List<Message<?>> messages = new ArrayList<>();

    SimpleChannel(Identifier name) {
        super(name);
    }

    public <T> MessageBuilder<T> messageBuilder(Class<T> type, NetworkDirection direction) {
        return new MessageBuilder<>(type);
    }

    @Override
    protected void deliver(Object message, ServerPlayer sender) {
        for (Message<?> entry : messages) {
            if (entry.type().isInstance(message)) {
                entry.deliver(message, sender);
                return;
            }
        }
        throw new IllegalArgumentException("Message not registered on " + name() + ": " + message.getClass().getName());
    }

    /** What a handler learns about the message: the player on the server side who sent it. */
    public static final class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        public ServerPlayer getSender() {
            return sender;
        }
    }

    private record Message<T>(Class<T> type, BiConsumer<T, RegistryFriendlyByteBuf> encoder,
            Function<RegistryFriendlyByteBuf, T> decoder, BiConsumer<T, Context> handler) {
        void deliver(Object message, ServerPlayer sender) {
            RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
            encoder.accept(type.cast(message), buffer);
            handler.accept(decoder.apply(buffer), new Context(sender));
        }
    }

    public final class MessageBuilder<T> {
        private final Class<T> type;
        private BiConsumer<T, RegistryFriendlyByteBuf> encoder;
        private Function<RegistryFriendlyByteBuf, T> decoder;
        private BiConsumer<T, Context> handler;

        private MessageBuilder(Class<T> type) {
            this.type = type;
        }

        public MessageBuilder<T> encoder(BiConsumer<T, RegistryFriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<T> decoder(Function<RegistryFriendlyByteBuf, T> decoder) {
            this.decoder = decoder;
            return this;
        }

        /** The handler runs on the main thread; in this host that is the sending thread. */
        public MessageBuilder<T> consumerMainThread(BiConsumer<T, Context> handler) {
            this.handler = handler;
            return this;
        }

        public void add() {
            messages.add(new Message<>(type, encoder, decoder, handler));
        }
    }
}
