// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderers (not the real class): the player renderers by skin type.
package net.minecraft.client.renderer.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.world.entity.player.PlayerModelType;

public final class EntityRenderers {
    private static Map<PlayerModelType, AvatarRenderer> players = createPlayerRenderers();

    private EntityRenderers() {}

    /** Builds a fresh renderer for every skin type; they become the ones the render pass uses. */
    public static Map<PlayerModelType, AvatarRenderer> createPlayerRenderers() {
        Map<PlayerModelType, AvatarRenderer> created = new EnumMap<>(PlayerModelType.class);
        for (PlayerModelType type : PlayerModelType.values()) created.put(type, new AvatarRenderer());
        players = created;
        return created;
    }

    public static AvatarRenderer getPlayerRenderer(PlayerModelType type) {
        return players.get(type);
    }
}
