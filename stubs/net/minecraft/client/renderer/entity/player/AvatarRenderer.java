// Stand-in for Minecraft's net.minecraft.client.renderer.entity.player.AvatarRenderer (not the real class): player model and its layers.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.phys.Vec3;

public class AvatarRenderer extends EntityRenderer<AbstractClientPlayer, AvatarRenderState>
        implements RenderLayerParent<AvatarRenderState, PlayerModel> {
    private final PlayerModel model = new PlayerModel();
    private final List<RenderLayer<AvatarRenderState, PlayerModel>> layers = new ArrayList<>();

    public final boolean addLayer(RenderLayer<AvatarRenderState, PlayerModel> layer) {
        return layers.add(layer);
    }

    public List<RenderLayer<AvatarRenderState, PlayerModel>> layers() {
        return Collections.unmodifiableList(layers);
    }

    @Override
    public PlayerModel getModel() {
        return model;
    }

    @Override
    public AvatarRenderState createRenderState() {
        return new AvatarRenderState();
    }

    @Override
    public void extractRenderState(AbstractClientPlayer player, AvatarRenderState state, float partialTick) {
        state.chestEquipment = player.getItemBySlot(EquipmentSlot.CHEST).copy();
        state.ageInTicks = player.tickCount + partialTick;
        state.isInvisible = player.isInvisible();
        state.mainArm = player.getMainArm();
        state.bodyRot = player.yBodyRot;
        state.yRot = player.getYRot() - player.yBodyRot;
        state.xRot = player.getXRot();
        state.scale = player.getScale();
        Vec3 eye = player.getEyePosition();
        // Block light here is only what the block at the eye emits; the game reads the level's
        // combined light at the player.
        state.lightCoords = GameRenderer.packLight(
                player.level().getBlockState(BlockPos.containing(eye.x, eye.y, eye.z)).getLightEmission(), GameRenderer.SKY_LIGHT);
    }

    /** Turns to the body yaw and enters model space (1/16 units, y down, feet at y = 24), then runs the layers. */
    @Override
    public void submit(AvatarRenderState state, PoseStack pose, SubmitNodeCollector collector) {
        pose.pushPose();
        pose.rotate(Axis.YP.rotationDegrees(180F - state.bodyRot));
        pose.scale(-state.scale, -state.scale, state.scale);
        pose.translate(0.0, -1.5, 0.0);
        // Only the layers submit anything here; the game also submits the player model itself
        // before its layers.
        for (RenderLayer<AvatarRenderState, PlayerModel> layer : layers) {
            layer.submit(pose, collector, state.lightCoords, state, state.yRot, state.xRot);
        }
        pose.popPose();
    }
}
