// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel (not the real class): plain host for the mod.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** The server's level; block changes and block entity updates are passed on to the client's copy. */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private ClientLevel mirror;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }

    /** Connects the client's copy; it receives every later change. */
    public void setMirror(ClientLevel mirror) { this.mirror = mirror; }

    @Override
    public List<ServerPlayer> players() {
        return server.getPlayerList().getPlayers().stream().filter(player -> player.level() == this).toList();
    }

    @Override
    protected void blockChanged(BlockPos pos, BlockState state, int flags) {
        if (mirror != null) mirror.setBlock(pos, state, flags);
    }

    /** Sends the block entity's update packet to the client's copy of the entity. */
    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BlockEntity entity = getBlockEntity(pos);
        if (mirror == null || entity == null) return;
        ClientboundBlockEntityDataPacket packet = entity.getUpdatePacket();
        BlockEntity copy = mirror.getBlockEntity(pos);
        if (packet != null && copy != null) copy.loadWithComponents(packet.getTag(), registryAccess());
    }

    /** One tick: time, block entity tickers, then the entities (players move on their client). */
    public void tick() {
        gameTime++;
        tickBlockEntities();
        for (Entity entity : getEntities()) entity.tick();
        for (ServerPlayer player : players()) player.tick();
    }
}
