// Stand-in for Minecraft's net.minecraft.client.renderer.state.level.PlayerRenderState (not the real class): the local player's snapshot.
package net.minecraft.client.renderer.state.level;

import net.minecraft.client.renderer.entity.state.AvatarRenderState;

public class PlayerRenderState {
    public AvatarRenderState avatarRenderState;
}
