// Stand-in for Minecraft's net.minecraft.server.MinecraftServer (not the real class): plain host for the mod.
package net.minecraft.server;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;

/** The server: an overworld and a nether, the player list and the tick. */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private int tickCount;

    public MinecraftServer() {
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER));
    }

    public PlayerList getPlayerList() { return playerList; }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public Collection<ServerLevel> getAllLevels() { return levels.values(); }
    public int getTickCount() { return tickCount; }

    /** Takes the clients' movement, ticks every level, posts the tick event, then syncs the clients. */
    public void tickServer() {
        tickCount++;
        for (ServerPlayer player : playerList.getPlayers()) if (player.connection != null) player.absorbMovement(player.connection.clientPlayer());
        for (ServerLevel level : levels.values()) level.tick();
        TickEvent.ServerTickEvent.Post.BUS.post(new TickEvent.ServerTickEvent.Post(this));
        for (ServerPlayer player : playerList.getPlayers()) if (player.connection != null) player.syncTo(player.connection.clientPlayer());
    }

    public void stopServer() {
        ServerStoppingEvent.BUS.post(new ServerStoppingEvent(this));
    }
}
