// Stand-in for Minecraft's net.minecraft.client.model.player.PlayerModel (not the real class): only the body part.
package net.minecraft.client.model.player;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;

/** Model space: 1/16-block units, y pointing down from the neck (0) to the feet (24). */
public class PlayerModel {
    public final ModelPart body;

    public PlayerModel() {
        MeshDefinition mesh = new MeshDefinition();
        mesh.getRoot().addOrReplaceChild("body", CubeListBuilder.create().texOffs(16, 16).addBox(-4F, 0F, -2F, 8F, 12F, 4F), PartPose.ZERO);
        body = LayerDefinition.create(mesh, 64, 64).bakeRoot().getChild("body");
    }
}
