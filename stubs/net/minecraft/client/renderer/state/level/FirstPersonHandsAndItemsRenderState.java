// Stand-in for Minecraft's net.minecraft.client.renderer.state.level.FirstPersonHandsAndItemsRenderState (not the real class).
package net.minecraft.client.renderer.state.level;

import net.minecraft.client.renderer.item.ItemStackRenderState;

public class FirstPersonHandsAndItemsRenderState {
    public boolean isScoping;
    public final ItemStackRenderState mainHandRenderState = new ItemStackRenderState();
    public final ItemStackRenderState offHandRenderState = new ItemStackRenderState();
}
