// Stand-in for Minecraft's net.minecraft.client.model.geom.builders.CubeListBuilder (not the real class): collects boxes.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public final class CubeListBuilder {
    private final List<CubeDefinition> cubes = new ArrayList<>();
    private int texU;
    private int texV;

    public static CubeListBuilder create() {
        return new CubeListBuilder();
    }

    /** Texture offset for the boxes added after this call. */
    public CubeListBuilder texOffs(int u, int v) {
        texU = u;
        texV = v;
        return this;
    }

    public CubeListBuilder addBox(float x, float y, float z, float width, float height, float depth) {
        cubes.add(new CubeDefinition(texU, texV, x, y, z, width, height, depth));
        return this;
    }

    public List<CubeDefinition> getCubes() {
        return List.copyOf(cubes);
    }

    /**
     * Keeps no mirror flag or deformation, both of which Minecraft's cube definition carries.
     */
    public record CubeDefinition(int texU, int texV, float x, float y, float z, float width, float height, float depth) {
    }
}
