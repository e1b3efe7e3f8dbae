// Stand-in for Mojang's com.mojang.serialization.MapCodec (not the real class): only the unit codec.
package com.mojang.serialization;

public final class MapCodec<A> {
    private final A value;

    private MapCodec(A value) {
        this.value = value;
    }

    /** A codec with no fields: every decode yields the given value. */
    public static <A> MapCodec<A> unit(A value) {
        return new MapCodec<>(value);
    }

    /** Decodes a map with no fields (the host calls this for a unit codec's model definition). */
    public A decode() {
        return value;
    }
}
