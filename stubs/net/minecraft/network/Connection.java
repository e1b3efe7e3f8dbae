// Stand-in for Minecraft's net.minecraft.network.Connection (not the real class): plain host for the mod.
package net.minecraft.network;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;

/** The in-process link between the client's player and the server's player. */
public final class Connection {
    private ServerPlayer serverPlayer;
    private final LocalPlayer clientPlayer;

    public Connection(ServerPlayer serverPlayer, LocalPlayer clientPlayer) {
        this.serverPlayer = serverPlayer;
        this.clientPlayer = clientPlayer;
    }

    public ServerPlayer serverPlayer() { return serverPlayer; }
    public void setServerPlayer(ServerPlayer player) { serverPlayer = player; }
    public LocalPlayer clientPlayer() { return clientPlayer; }
}
