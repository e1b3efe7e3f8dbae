// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer (not the real class): plain host for the mod.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;

/** The client's own player; it moves itself each client tick. */
public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(ClientLevel level, UUID uuid) {
        super(level, uuid);
    }

    @Override public void tick() {
        super.tick();
        move();
    }

    /** Closing on the client closes the server's menu too. */
    @Override public void closeContainer() {
        super.closeContainer();
        var connection = Minecraft.getInstance().getConnection();
        if (connection != null) connection.getConnection().serverPlayer().closeContainer();
    }
}
