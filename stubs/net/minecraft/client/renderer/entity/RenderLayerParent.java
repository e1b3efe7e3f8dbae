// Stand-in for Minecraft's net.minecraft.client.renderer.entity.RenderLayerParent (not the real interface): a renderer that owns a model.
package net.minecraft.client.renderer.entity;

public interface RenderLayerParent<S, M> {
    M getModel();
}
