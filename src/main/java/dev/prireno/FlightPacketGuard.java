/*
 * Per-player rate limiter with fixed one-second windows, counted separately for ground packets (20
 * per window) and control packets (60 per window).
 */
package dev.prireno;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class FlightPacketGuard {
    private static final ConcurrentHashMap<UUID, Window> CONTROL = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<UUID, Window> GROUND = new ConcurrentHashMap<>();

    static boolean allow(UUID player, boolean ground) {
        ConcurrentHashMap<UUID, Window> windows = ground ? GROUND : CONTROL;
        int limit = ground ? 20 : 60;
        long now = System.nanoTime();
        // compute updates each key atomically; count stops at limit + 1, so the 21st ground call
        // in a window and all later ones return false until a second has passed since the window's
        // start.
        Window window = windows.compute(player, (ignored, old) -> old == null || now - old.start >= 1_000_000_000L ? new Window(now, 1) : new Window(old.start, Math.min(limit + 1, old.count + 1)));
        return window.count <= limit;
    }

    static void remove(UUID player) {
        CONTROL.remove(player);
        GROUND.remove(player);
    }

    static void clear() {
        CONTROL.clear();
        GROUND.clear();
    }

    private FlightPacketGuard() {}

    private record Window(long start, int count) {}
}
