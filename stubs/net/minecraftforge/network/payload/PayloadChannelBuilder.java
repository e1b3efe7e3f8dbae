// Stand-in for Forge's payload channel builder in net.minecraftforge.network.payload (not the real class): plain host for the mod.
package net.minecraftforge.network.payload;

import net.minecraft.resources.Identifier;

/** Picks the protocol phase (play) and direction (serverbound) of a payload channel. */
public final class PayloadChannelBuilder {
    private final Identifier name;

    public PayloadChannelBuilder(Identifier name) {
        this.name = name;
    }

    public PayloadChannelBuilder play() {
        return this;
    }

    public PayloadFlow serverbound() {
        return new PayloadFlow(name);
    }
}
