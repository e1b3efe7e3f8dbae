// Stand-in for Minecraft's net.minecraft.client.renderer.blockentity.BlockEntityRenderer (not the real interface).
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public interface BlockEntityRenderer<T extends BlockEntity, S extends BlockEntityRenderState> {
    S createRenderState();

    default void extractRenderState(T blockEntity, S state, float partialTick, Vec3 camera,
                                    ModelFeatureRenderer.CrumblingOverlay crumbling) {
        state.blockPos = blockEntity.getBlockPos();
        state.blockState = blockEntity.getBlockState();
        // Light comes from the block's own emission plus a fixed sky value; the game samples the
        // level's light at the block position instead.
        state.lightCoords = GameRenderer.packLight(blockEntity.getBlockState().getLightEmission(), GameRenderer.SKY_LIGHT);
        state.breakProgress = crumbling;
    }

    void submit(S state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera);

    default boolean shouldRenderOffScreen() {
        return false;
    }

    /** Blocks from the camera beyond which the render pass skips this renderer. */
    default int getViewDistance() {
        return 64;
    }
}
