/*
 * Client-side senders that forward both payload kinds to ForgeNetworking only when canSend()
 * holds; otherwise the payload is silently dropped.
 */
package dev.prireno;

final class ForgeClientNetworking {
    static boolean canSend() { return ForgeNetworking.canSend(); }
    static void send(VanguardPayloads.GroundTap payload) {
        if (canSend()) {
            ForgeNetworking.send(payload);
        }
    }
    static void send(VanguardPayloads.Control payload) {
        if (canSend()) {
            ForgeNetworking.send(payload);
        }
    }
    private ForgeClientNetworking() {}
}
