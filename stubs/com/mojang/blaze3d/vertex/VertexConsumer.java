// Stand-in for Mojang's com.mojang.blaze3d.vertex.VertexConsumer (not the real interface): receives vertices.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    void addVertex(float x, float y, float z, int color, float u, float v, int overlay, int light,
                   float normalX, float normalY, float normalZ);
}
