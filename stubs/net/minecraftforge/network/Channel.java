// Stand-in for Forge's net.minecraftforge.network.Channel (not the real class): plain host for the mod.
package net.minecraftforge.network;

import net.minecraft.network.Connection;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

/**
 * An in-process channel: both ends live in this host, so a sent message is delivered at once to
 * the handler on the server side of the target connection. Without a connection it is dropped.
 */
public abstract class Channel<T> {
    private final Identifier name;

    protected Channel(Identifier name) {
        this.name = name;
    }

    public Identifier name() {
        return name;
    }

    public void send(T message, PacketDistributor.PacketTarget target) {
        Connection connection = target.connection();
        if (connection != null) {
            deliver(message, connection.serverPlayer());
        }
    }

    /** Both ends are this process, so the channel is present wherever there is a connection. */
    public boolean isRemotePresent(Connection connection) {
        return connection != null;
    }

    /** Encodes the message into a buffer, decodes it back and hands it to its handler. */
    protected abstract void deliver(T message, ServerPlayer sender);
}
