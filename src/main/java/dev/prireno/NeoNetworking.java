/*
 * Builds one serverbound play channel, protocol version 1, carrying ground-tap and control
 * payloads. Each payload is decoded with its codec and handed to a Prireno handler. Handlers
 * ignore any packet whose sender is not a ServerPlayer.
 */
package dev.prireno;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.Channel;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.payload.PayloadFlow;

final class NeoNetworking {
    /**
     * Built during class initialization, so both payload types exist once anything touches this
     * class.
     */
    static final Channel<CustomPacketPayload> CHANNEL = ((PayloadFlow) ChannelBuilder.named("prireno:payload")
            .networkProtocolVersion(1)
            .payloadChannel()
            .play()
            .serverbound())
            .addMain(VanguardPayloads.GROUND_TAP_ID, VanguardPayloads.GroundTap.CODEC, (payload, context) -> {
                var sender = context.getSender();
                // The ground-tap handler uses only the sender, not the payload contents.
                if (sender instanceof ServerPlayer player) Prireno.receiveGroundTap(player);
            })
            .addMain(VanguardPayloads.CONTROL_ID, VanguardPayloads.Control.CODEC, (payload, context) -> {
                var sender = context.getSender();
                if (sender instanceof ServerPlayer player) Prireno.receiveControl(player, payload);
            })
            .build();

    static void attach() {
        // Referencing the static channel registers both serverbound packet types.
    }

    private NeoNetworking() {}
}
