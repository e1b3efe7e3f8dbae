/*
 * Forwards sprint and jump key presses from the game window to PrirenoClient. It does not cancel,
 * so vanilla key handling still runs afterwards.
 */
package dev.prireno.mixin;

import dev.prireno.PrirenoClient;

import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.input.KeyEvent;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(KeyboardHandler.class)
public class KeyboardMixin {
    @Inject(method = "keyPress", at = @At("HEAD"))
    private void prireno$jump(long window, int action, KeyEvent input, CallbackInfo ci) {
        Minecraft client = Minecraft.getInstance();
        // Key events from any other window are ignored.
        if (window != client.getWindow().handle()) return;
        if (client.options.keySprint.matches(input) && action == GLFW.GLFW_PRESS) {
            PrirenoClient.onSprintPressed();
        }
        if (!client.options.keyJump.matches(input)) return;
        // Only release and press reach PrirenoClient, so a held key's repeat events do nothing
        // here. Sprint likewise reacts only to the press.
        if (action == GLFW.GLFW_RELEASE) {
            PrirenoClient.onJumpReleased();
        } else if (action == GLFW.GLFW_PRESS) {
            PrirenoClient.onJumpPressed();
        }
    }
}
