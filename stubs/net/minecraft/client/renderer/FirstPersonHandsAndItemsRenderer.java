// Stand-in for Minecraft's net.minecraft.client.renderer.FirstPersonHandsAndItemsRenderer (not the real class): JetpackHandMixin's target.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.state.level.FirstPersonHandsAndItemsRenderState;
import net.minecraft.client.renderer.state.level.PlayerRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

public class FirstPersonHandsAndItemsRenderer {
    /** Draws one hand: the bare arm when it holds nothing, else the held item in the arm's place. */
    private void submitArmWithItem(PlayerRenderState playerRenderState, FirstPersonHandsAndItemsRenderState renderState,
                                   float partialTicks, float pitch, InteractionHand hand, float swingProgress,
                                   ItemStack stack, float equipProgress, PoseStack poseStack,
                                   SubmitNodeCollector collector, int combinedLight) {
        HumanoidArm main = playerRenderState.avatarRenderState.mainArm;
        HumanoidArm arm = hand == InteractionHand.MAIN_HAND ? main : main.getOpposite();
        poseStack.pushPose();
        if (stack.isEmpty()) {
            if (!playerRenderState.avatarRenderState.isInvisible) {
                renderPlayerArm(poseStack, collector, combinedLight, equipProgress, swingProgress, arm, playerRenderState);
            }
        } else {
            applyItemArmTransform(poseStack, arm, equipProgress);
            (hand == InteractionHand.MAIN_HAND ? renderState.mainHandRenderState : renderState.offHandRenderState)
                    .submit(poseStack, collector, combinedLight, OverlayTexture.NO_OVERLAY, 0);
        }
        poseStack.popPose();
    }

    /** The stand-in player model has no arm parts, so there is no arm to submit. */
    private void renderPlayerArm(PoseStack poseStack, SubmitNodeCollector collector, int combinedLight,
                                 float equipProgress, float swingProgress, HumanoidArm arm,
                                 PlayerRenderState playerRenderState) {
    }

    /** Moves to the arm's side of the view, lowered as the item is being equipped. */
    private void applyItemArmTransform(PoseStack poseStack, HumanoidArm arm, float equipProgress) {
        float side = arm == HumanoidArm.RIGHT ? 1.0F : -1.0F;
        poseStack.translate(side * 0.5F, -0.5F - 0.6F * equipProgress, -0.7F);
    }
}
