/*
 * Replaces first-person drawing of a hand holding Prireno.PACK with a custom grip. The injection
 * runs at the head of submitArmWithItem. It lowers the pose by equip progress and adds a swing
 * arc, then draws the player's arm through the shadowed renderPlayerArm. Next it places the held
 * item with applyItemArmTransform and submits that hand's item render state. Every push is matched
 * by a pop before the vanilla method is cancelled.
 */
package dev.prireno.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.prireno.Prireno;

import net.minecraft.client.renderer.FirstPersonHandsAndItemsRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.FirstPersonHandsAndItemsRenderState;
import net.minecraft.client.renderer.state.level.PlayerRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(FirstPersonHandsAndItemsRenderer.class)
public abstract class JetpackHandMixin {
    /**
     * Mixin binds this shadow to the target class's private method, so this body never runs.
     */
    @Shadow
    private void renderPlayerArm(
            PoseStack poseStack,
            SubmitNodeCollector collector,
            int combinedLight,
            float equipProgress,
            float swingProgress,
            HumanoidArm arm,
            PlayerRenderState playerRenderState
    ) {
        throw new AssertionError();
    }

    @Shadow
    private void applyItemArmTransform(PoseStack poseStack, HumanoidArm arm, float equipProgress) {
        throw new AssertionError();
    }

    @Inject(method = "submitArmWithItem", at = @At("HEAD"), cancellable = true)
    private void prireno$grip(
            PlayerRenderState playerRenderState,
            FirstPersonHandsAndItemsRenderState renderState,
            float partialTicks,
            float pitch,
            InteractionHand hand,
            float swingProgress,
            ItemStack stack,
            float equipProgress,
            PoseStack poseStack,
            SubmitNodeCollector collector,
            int combinedLight,
            CallbackInfo ci
    ) {
        // Falls through to vanilla rendering for any other item, when no avatar state is present,
        // or while scoping.
        if (!stack.is(Prireno.PACK) || playerRenderState.avatarRenderState == null || renderState.isScoping) return;

        HumanoidArm main = playerRenderState.avatarRenderState.mainArm;
        // The main hand uses the avatar's main arm, and the off hand uses the opposite arm.
        HumanoidArm arm = hand == InteractionHand.MAIN_HAND ? main : main.getOpposite();
        poseStack.pushPose();
        // This is the equip dip: at equipProgress 1 the whole grip drops by 0.6.
        poseStack.translate(0.0F, -0.6F * equipProgress, 0.0F);

        // The arc is sin(swingProgress·π), so it is 0 at the start, peaks at 1 mid-swing (0.5) and
        // returns to 0 at the end.
        float arc = Mth.sin(swingProgress * Mth.PI);
        // The side sign mirrors the offsets for the left arm. At the arc peak the right arm shifts
        // by (-0.04, 0.035, -0.02), rolls 9° and pitches -7°.
        float side = arm == HumanoidArm.RIGHT ? 1.0F : -1.0F;
        poseStack.translate(-side * 0.04F * arc, 0.035F * arc, -0.02F * arc);
        poseStack.rotate(Axis.ZP.rotationDegrees(side * 9.0F * arc));
        poseStack.rotate(Axis.XP.rotationDegrees(-7.0F * arc));

        // An invisible avatar hides only the arm, and the item is still submitted below.
        if (!playerRenderState.avatarRenderState.isInvisible) {
            poseStack.pushPose();
            // Zero equip and swing progress are passed because both were already applied to the
            // pose above.
            this.renderPlayerArm(poseStack, collector, combinedLight, 0.0F, 0.0F, arm, playerRenderState);
            poseStack.popPose();
        }

        poseStack.pushPose();
        this.applyItemArmTransform(poseStack, arm, 0.0F);
        (hand == InteractionHand.MAIN_HAND
                ? renderState.mainHandRenderState
                : renderState.offHandRenderState)
                .submit(poseStack, collector, combinedLight, OverlayTexture.NO_OVERLAY, 0);
        poseStack.popPose();
        // Pops the outer pose pushed before the equip dip.
        poseStack.popPose();
        // Cancelling stops vanilla from drawing the arm and item a second time.
        ci.cancel();
    }
}
