// Stand-in for Forge's net.minecraftforge.network.ChannelBuilder (not the real class): plain host for the mod.
package net.minecraftforge.network;

import net.minecraft.resources.Identifier;
import net.minecraftforge.network.payload.PayloadChannelBuilder;

public final class ChannelBuilder {
    private final Identifier name;
    private int protocolVersion;

    private ChannelBuilder(Identifier name) {
        this.name = name;
    }

    public static ChannelBuilder named(String name) {
        return new ChannelBuilder(Identifier.parse(name));
    }

    /** Both ends are this process, so the version always matches; it is kept for the record. */
    public ChannelBuilder networkProtocolVersion(int version) {
        this.protocolVersion = version;
        return this;
    }

    public int protocolVersion() {
        return protocolVersion;
    }

    public SimpleChannel simpleChannel() {
        return new SimpleChannel(name);
    }

    public PayloadChannelBuilder payloadChannel() {
        return new PayloadChannelBuilder(name);
    }
}
