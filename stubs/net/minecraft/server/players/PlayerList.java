// Stand-in for Minecraft's net.minecraft.server.players.PlayerList (not the real class): plain host for the mod.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;

public final class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() { return List.copyOf(players); }

    public void placeNewPlayer(ServerPlayer player) { players.add(player); }

    public void remove(ServerPlayer player) {
        PlayerEvent.PlayerLoggedOutEvent.BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        players.remove(player);
    }

    /** Replaces the player with a new object, as after death; the connection moves over. */
    public ServerPlayer respawn(ServerPlayer old) {
        ServerPlayer player = new ServerPlayer(server, old.level(), old.getUUID());
        player.setPos(old.getX(), old.getY(), old.getZ());
        player.connection = old.connection;
        if (old.connection != null) old.connection.setServerPlayer(player);
        players.set(players.indexOf(old), player);
        PlayerEvent.Clone.BUS.post(new PlayerEvent.Clone(player, old, true));
        return player;
    }
}
