/*
 * Sends payloads to the server on the mod channel, silently dropping them when the client has no
 * connection.
 */
package dev.prireno;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraftforge.network.PacketDistributor;

final class NeoClientNetworking {
    static boolean canSend() {
        return Minecraft.getInstance().getConnection() != null;
    }

    static void send(CustomPacketPayload payload) {
        // Without a connection, for example on the title screen, the payload is discarded with no
        // error.
        if (canSend()) NeoNetworking.CHANNEL.send(payload, PacketDistributor.SERVER.noArg());
    }

    private NeoClientNetworking() {}
}
