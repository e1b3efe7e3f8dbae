/*
 * Adapts Forge player and server events to plain callbacks: each method subscribes a listener
 * right away, and the player events call back only when the entities involved are ServerPlayer
 * instances, so players of any other class never reach the callbacks.
 */
package dev.prireno;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;

/**
 * Forge's player-lifecycle events expose Player; the callbacks here only receive ServerPlayer.
 */
final class ForgeServerHooks {
    static void onLogout(Consumer<ServerPlayer> callback) {
        PlayerEvent.PlayerLoggedOutEvent.BUS.addListener(event -> {
            if (event.getEntity() instanceof ServerPlayer player) {
                callback.accept(player);
            }
        });
    }

    static void onClone(BiConsumer<ServerPlayer, ServerPlayer> callback) {
        // Both the old and the new player must be ServerPlayer; if either is not, the callback is
        // skipped.
        PlayerEvent.Clone.BUS.addListener(event -> {
            var original = event.getOriginal();
            if (original instanceof ServerPlayer old) {
                var current = event.getEntity();
                if (current instanceof ServerPlayer now) {
                    callback.accept(old, now);
                }
            }
        });
    }

    static void onDimension(Consumer<ServerPlayer> callback) {
        PlayerEvent.PlayerChangedDimensionEvent.BUS.addListener(event -> {
            if (event.getEntity() instanceof ServerPlayer player) {
                callback.accept(player);
            }
        });
    }

    static void onStopping(Consumer<MinecraftServer> callback) {
        ServerStoppingEvent.BUS.addListener(event -> callback.accept(event.getServer()));
    }

    static void onTick(Consumer<MinecraftServer> callback) {
        // Only the post-tick phase is used, so the callback runs once per server tick, after that
        // tick's work.
        TickEvent.ServerTickEvent.Post.BUS.addListener(event -> callback.accept(event.server()));
    }
}
