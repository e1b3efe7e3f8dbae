/*
 * Declares two custom network payloads and their type ids under the prireno namespace. GroundTap
 * carries no data, so its unit codec always yields the one shared instance. Control carries five
 * input flags as booleans, written and read in a fixed order.
 */
package dev.prireno;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class VanguardPayloads {
    public static final CustomPacketPayload.Type<GroundTap> GROUND_TAP_ID =
        new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("prireno", "ground_tap"));
    public static final CustomPacketPayload.Type<Control> CONTROL_ID =
        new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("prireno", "control"));

    public record GroundTap() implements CustomPacketPayload {
        public static final GroundTap INSTANCE = new GroundTap();
        public static final StreamCodec<RegistryFriendlyByteBuf, GroundTap> CODEC = StreamCodec.unit(INSTANCE);

        @Override public Type<? extends CustomPacketPayload> type() { return GROUND_TAP_ID; }
    }

    public record Control(boolean thrust, boolean boost, boolean hover, boolean charge, boolean glide)
            implements CustomPacketPayload {
        /**
         * The writer and reader must keep the same field order (thrust, boost, hover, charge,
         * glide); reordering one side makes the receiver read the wrong flags.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Control> CODEC = StreamCodec.ofMember(
            (value, buf) -> {
                buf.writeBoolean(value.thrust());
                buf.writeBoolean(value.boost());
                buf.writeBoolean(value.hover());
                buf.writeBoolean(value.charge());
                buf.writeBoolean(value.glide());
            },
            buf -> new Control(buf.readBoolean(), buf.readBoolean(), buf.readBoolean(),
                buf.readBoolean(), buf.readBoolean())
        );

        @Override public Type<? extends CustomPacketPayload> type() { return CONTROL_ID; }
    }

    private VanguardPayloads() {}
}
