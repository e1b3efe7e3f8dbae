// Stand-in for Minecraft's net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState (not the real class): common snapshot fields.
package net.minecraft.client.renderer.blockentity.state;

import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityRenderState {
    public BlockPos blockPos;
    public BlockState blockState;
    /** Packed light: block light << 4 | sky light << 20. */
    public int lightCoords;
    public ModelFeatureRenderer.CrumblingOverlay breakProgress;
}
