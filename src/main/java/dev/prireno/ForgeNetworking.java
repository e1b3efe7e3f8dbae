/*
 * Declares one play channel for the two client-to-server flight messages and the helpers that send
 * them. init() must register both message types before either send method is used, and canSend()
 * checks that the server also has the channel before anything goes out.
 */
package dev.prireno;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.SimpleChannel;

final class ForgeNetworking {
    private static final SimpleChannel CHANNEL = ChannelBuilder
            .named("prireno:flight")
            .networkProtocolVersion(1)
            .simpleChannel();

    static void init() {
        // GroundTap carries no data: the encoder writes nothing and the decoder returns the shared
        // INSTANCE.
        CHANNEL.messageBuilder(VanguardPayloads.GroundTap.class, NetworkDirection.PLAY_TO_SERVER)
                .encoder((payload, buffer) -> {})
                .decoder(buffer -> VanguardPayloads.GroundTap.INSTANCE)
                .consumerMainThread((payload, context) -> {
                    // Handlers run on the server main thread; a message without a sending player
                    // is ignored.
                    ServerPlayer player = context.getSender();
                    if (player != null) {
                        Prireno.receiveGroundTap(player);
                    }
                })
                .add();

        CHANNEL.messageBuilder(VanguardPayloads.Control.class, NetworkDirection.PLAY_TO_SERVER)
                .encoder((payload, buffer) -> {
                    // The five flags are written as one boolean each in this order, and the
                    // decoder reads them back in the same order as constructor arguments, which
                    // Java evaluates left to right; changing either order alone would swap flags.
                    buffer.writeBoolean(payload.thrust());
                    buffer.writeBoolean(payload.boost());
                    buffer.writeBoolean(payload.hover());
                    buffer.writeBoolean(payload.charge());
                    buffer.writeBoolean(payload.glide());
                })
                .decoder(buffer -> new VanguardPayloads.Control(buffer.readBoolean(), buffer.readBoolean(),
                        buffer.readBoolean(), buffer.readBoolean(), buffer.readBoolean()))
                .consumerMainThread((payload, context) -> {
                    ServerPlayer player = context.getSender();
                    if (player != null) {
                        Prireno.receiveControl(player, payload);
                    }
                })
                .add();
    }

    static boolean canSend() {
        Minecraft client = Minecraft.getInstance();
        return client.getConnection() != null && CHANNEL.isRemotePresent(client.getConnection().getConnection());
    }

    static void send(VanguardPayloads.GroundTap payload) {
        CHANNEL.send(payload, PacketDistributor.SERVER.noArg());
    }

    static void send(VanguardPayloads.Control payload) {
        CHANNEL.send(payload, PacketDistributor.SERVER.noArg());
    }

    private ForgeNetworking() {}
}
