// Stand-in for Forge's net.minecraftforge.network.PacketDistributor (not the real class): plain host for the mod.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.Connection;

public final class PacketDistributor {
    /** The server at the other end of the client's connection (none outside a world). */
    public static final PacketDistributor SERVER = new PacketDistributor(() -> {
        ClientPacketListener listener = Minecraft.getInstance().getConnection();
        return listener == null ? null : listener.getConnection();
    });

    private final Supplier<Connection> connection;

    private PacketDistributor(Supplier<Connection> connection) {
        this.connection = connection;
    }

    public PacketTarget noArg() {
        return new PacketTarget(connection.get());
    }

    /** Where a packet goes: the connection it travels over, or null when there is none. */
    public record PacketTarget(Connection connection) {
    }
}
