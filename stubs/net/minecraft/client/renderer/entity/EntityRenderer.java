// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderer (not the real class): snapshot, then submit.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity, S> {
    public abstract S createRenderState();

    public abstract void extractRenderState(T entity, S state, float partialTick);

    /** The pose arrives translated to the entity's position relative to the camera. */
    public abstract void submit(S state, PoseStack pose, SubmitNodeCollector collector);
}
