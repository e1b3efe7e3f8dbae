// Stand-in for Minecraft's net.minecraft.client.server.IntegratedServer (not the real class): plain host for the mod.
package net.minecraft.client.server;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/** The single-player server running inside the client. */
public final class IntegratedServer extends MinecraftServer {
    /** Starts the flat overworld with one player standing at (0.5, 64, 0.5) and joins the client to it. */
    public static IntegratedServer start(Minecraft minecraft) {
        IntegratedServer server = new IntegratedServer();
        ServerLevel overworld = server.overworld();
        ClientLevel clientLevel = new ClientLevel(Level.OVERWORLD);
        overworld.setMirror(clientLevel);
        UUID id = UUID.randomUUID();
        ServerPlayer serverPlayer = new ServerPlayer(server, overworld, id);
        LocalPlayer localPlayer = new LocalPlayer(clientLevel, id);
        serverPlayer.setPos(0.5, Level.FLOOR_Y, 0.5);
        localPlayer.setPos(0.5, Level.FLOOR_Y, 0.5);
        serverPlayer.setOnGround(true);
        localPlayer.setOnGround(true);
        serverPlayer.connection = new Connection(serverPlayer, localPlayer);
        server.getPlayerList().placeNewPlayer(serverPlayer);
        clientLevel.addPlayer(localPlayer);
        minecraft.joinWorld(server, localPlayer, clientLevel, serverPlayer.connection);
        return server;
    }
}
