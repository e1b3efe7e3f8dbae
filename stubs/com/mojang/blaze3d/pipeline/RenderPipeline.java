// Stand-in for Mojang's com.mojang.blaze3d.pipeline.RenderPipeline (not the real class): plain host for the mod.
package com.mojang.blaze3d.pipeline;

import net.minecraft.resources.Identifier;

/** A named render pipeline; there is no GPU, so it only carries its name. */
public final class RenderPipeline {
    private final Identifier location;

    public RenderPipeline(Identifier location) {
        this.location = location;
    }

    public Identifier getLocation() {
        return location;
    }

    @Override
    public String toString() {
        return location.toString();
    }
}
