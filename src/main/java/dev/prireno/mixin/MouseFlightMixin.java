/*
 * Mirrors the keyboard hook for mouse buttons. When sprint or jump is bound to a mouse button,
 * presses and releases from the game window go to PrirenoClient. The injection never cancels, so
 * vanilla button handling continues.
 */
package dev.prireno.mixin;

import dev.prireno.PrirenoClient;

import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MouseHandler.class)
public class MouseFlightMixin {
    @Inject(method = "onButton", at = @At("HEAD"))
    private void prireno$mouseBindings(long window, MouseButtonInfo input, int action, CallbackInfo ci) {
        Minecraft client = Minecraft.getInstance();
        if (window != client.getWindow().handle()) return;
        // The raw button info is wrapped in a MouseButtonEvent so the key mappings' matchesMouse
        // can test it.
        MouseButtonEvent event = new MouseButtonEvent(0, 0, input);
        if (client.options.keySprint.matchesMouse(event) && action == GLFW.GLFW_PRESS) {
            PrirenoClient.onSprintPressed();
        }
        // Buttons not bound to jump stop here, after the sprint check above has already had its
        // chance.
        if (!client.options.keyJump.matchesMouse(event)) return;
        // The press is handled before the release, and other actions are ignored.
        if (action == GLFW.GLFW_PRESS) {
            PrirenoClient.onJumpPressed();
        } else if (action == GLFW.GLFW_RELEASE) {
            PrirenoClient.onJumpReleased();
        }
    }
}
