/*
 * Forwards Forge server events to Prireno. Logout clears both the session and the dimension data;
 * a player clone clears the session on the old and new entity; a dimension change clears only the
 * session. Server stopping and each post server tick are passed straight on.
 */
package dev.prireno;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;

final class NeoServerHooks {
    static void attach() {
        PlayerEvent.PlayerLoggedOutEvent.BUS.addListener(event -> {
            var player = event.getEntity();
            if (player instanceof ServerPlayer serverPlayer) {
                Prireno.clearSession(serverPlayer);
                Prireno.clearDimension(serverPlayer);
            }
        });
        PlayerEvent.Clone.BUS.addListener(event -> {
            var old = event.getOriginal();
            // Both the original and the replacement entity are cleared, so neither keeps a session
            // across the clone.
            if (old instanceof ServerPlayer oldPlayer) Prireno.clearSession(oldPlayer);
            var replacement = event.getEntity();
            if (replacement instanceof ServerPlayer player) Prireno.clearSession(player);
        });
        PlayerEvent.PlayerChangedDimensionEvent.BUS.addListener(event -> {
            var player = event.getEntity();
            if (player instanceof ServerPlayer serverPlayer) {
                // Unlike logout, a dimension change leaves clearDimension uncalled.
                Prireno.clearSession(serverPlayer);
            }
        });
        ServerStoppingEvent.BUS.addListener(event -> Prireno.serverStopping(event.getServer()));
        TickEvent.ServerTickEvent.Post.BUS.addListener(event -> Prireno.serverTick(event.server()));
    }

    private NeoServerHooks() {}
}
