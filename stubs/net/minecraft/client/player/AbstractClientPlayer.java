// Stand-in for Minecraft's net.minecraft.client.player.AbstractClientPlayer (not the real class): plain host for the mod.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerModelType;

public abstract class AbstractClientPlayer extends Player {
    /**
     * Starts WIDE; Minecraft reads the model type from the player's skin.
     */
    private PlayerModelType modelType = PlayerModelType.WIDE;

    protected AbstractClientPlayer(ClientLevel level, UUID uuid) {
        super(level, uuid);
    }

    public PlayerModelType getModelType() { return modelType; }
    public void setModelType(PlayerModelType modelType) { this.modelType = modelType; }
}
