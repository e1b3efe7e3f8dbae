/*
 * Draws the jetpack on a player's back as a render layer. createModel builds a baked tree of named
 * parts in pixel units on a 256x64 texture, and submit looks parts up by those names, so a renamed
 * part must be renamed in both places and in JetpackItemRenderer, which reuses createModel. Each
 * frame submit checks the chest item and attaches the model to the parent's body part. It then
 * draws the solid parts, then the glow parts lit or dim by pack state, then exhaust through
 * ExhaustRenderer at each flame part's pose while the JetActive flag is on.
 */
package dev.prireno;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/**
 * Render layer that draws the jetpack on a player whose chest slot holds Prireno.PACK. It
 * follows the body part of the parent model.
 */
public class JetpackFeature extends RenderLayer<AvatarRenderState, PlayerModel> {
    /**
     * Baked once per layer instance; submit only reads child parts and never changes their poses,
     * so one tree serves every player and frame.
     */
    private final ModelPart model = createModel();
    /**
     * Same path as JetpackItemRenderer.TEXTURE; the texOffs values in createModel assume this
     * image at 256x64.
     */
    private static final Identifier TEX = Identifier.fromNamespaceAndPath("prireno", "textures/entity/jetpack_v2.png");
    public JetpackFeature(RenderLayerParent<AvatarRenderState, PlayerModel> ctx) { super(ctx); }

    /**
     * Parts are added with addOrReplaceChild, so reusing a name replaces the earlier part without
     * error. Box coordinates are relative to each part's pose: PartPose.ZERO parts sit at the body
     * origin, the thruster parts are offset to x ±4.55, y 0.9 and rolled ±8 degrees about z, and
     * the fins sit at x ±5.8 rolled ±24 degrees.
     */
    static ModelPart createModel() {
        MeshDefinition md = new MeshDefinition(); PartDefinition r = md.getRoot();
        r.addOrReplaceChild("shell",CubeListBuilder.create()
                .texOffs(0,0).addBox(-3.8f,0.5f,1.85f,7.6f,10.7f,1.15f)
                .texOffs(0,0).addBox(-2.8f,1.4f,3f,5.6f,9.4f,2f)
                .texOffs(32,0).addBox(-3f,-0.4f,2.8f,6f,1.4f,3.3f)
                .texOffs(64,0).addBox(-1.8f,-0.65f,3.4f,3.6f,0.35f,2f)
                .texOffs(64,0).addBox(-2f,10.3f,3.2f,4f,1.4f,2.3f)
                .texOffs(32,0).addBox(-2.4f,2f,4.8f,4.8f,8f,1.2f)
                .texOffs(0,0).addBox(-2.1f,3.2f,6f,4.2f,4.6f,.55f)
                .texOffs(64,0).addBox(-1.5f,2.7f,6f,3f,1f,.7f)
                .texOffs(64,0).addBox(-1.5f,7.4f,6f,3f,1f,.7f)
                .texOffs(64,0).addBox(-2.6f,3.7f,6f,1f,3.2f,.7f)
                .texOffs(64,0).addBox(1.6f,3.7f,6f,1f,3.2f,.7f)
                .texOffs(0,0).addBox(-1.55f,3.6f,6.8f,.55f,.65f,.12f)
                .texOffs(0,0).addBox(1f,6.5f,6.8f,.55f,.65f,.12f)
                .texOffs(128,0).addBox(-1.3f,8.8f,6.02f,2.6f,.25f,.18f)
                .texOffs(128,0).addBox(-1.3f,9.4f,6.02f,2.6f,.25f,.18f)
                .texOffs(128,0).addBox(-3.15f,0.5f,-2.15f,0.9f,10f,0.35f)
                .texOffs(64,0).addBox(-3.35f,7.2f,-2.37f,1.3f,1.2f,0.25f)
                .texOffs(128,0).addBox(-3.2f,-0.1f,-2.1f,1f,0.6f,5.2f)
                .texOffs(96,0).addBox(-3.35f,0.7f,4.5f,0.6f,2.6f,0.65f)
                .texOffs(96,0).addBox(-4.4f,0.7f,4.5f,1.65f,0.6f,0.65f)
                .texOffs(128,0).addBox(2.25f,0.5f,-2.15f,0.9f,10f,0.35f)
                .texOffs(64,0).addBox(2.05f,7.2f,-2.37f,1.3f,1.2f,0.25f)
                .texOffs(128,0).addBox(2.2f,-0.1f,-2.1f,1f,0.6f,5.2f)
                .texOffs(96,0).addBox(2.75f,0.7f,4.5f,0.6f,2.6f,0.65f)
                .texOffs(96,0).addBox(2.75f,0.7f,4.5f,1.65f,0.6f,0.65f),
                PartPose.ZERO);
        // Glow boxes live in their own part so submit can give them a different light and tint
        // from the shell.
        r.addOrReplaceChild("glow",CubeListBuilder.create()
                .texOffs(160,0).addBox(-1.5f,3.7f,6.58f,3f,3.4f,.15f)
                .texOffs(192,0).addBox(-.65f,4.3f,6.78f,1.3f,2.2f,.12f)
                .texOffs(160,0).addBox(-1.2f,1.55f,6.06f,.5f,.25f,.12f)
                .texOffs(160,0).addBox(-.3f,1.55f,6.06f,.5f,.25f,.12f)
                .texOffs(224,0).addBox(.6f,1.55f,6.06f,.5f,.25f,.12f),
                PartPose.ZERO);
        // Shared by the left thruster, its glow and its flame; the right-hand parts repeat the
        // mirrored pose inline (x 4.55, negative angle), so both sides must be edited together,
        // and JetpackFlight.nozzle repeats the 4.55, 0.9 and 8-degree values.
        PartPose tail=PartPose.offsetAndRotation(-4.55f,0.9f,2.1f,0,0,(float)Math.toRadians(8));
        r.addOrReplaceChild("left",CubeListBuilder.create()
                .texOffs(64,0).addBox(-2f,-0.2f,-1f,4f,1.5f,3.5f)
                .texOffs(0,0).addBox(-1.7f,.8f,0f,3.4f,7.6f,4.5f)
                .texOffs(96,0).addBox(-1.6f,1.6f,4.45f,3.2f,4.8f,.7f)
                .texOffs(32,0).addBox(-1.6f,-.3f,.3f,3.2f,1.5f,3.7f)
                .texOffs(64,0).addBox(-1.1f,-.8f,1f,2.2f,.6f,2.3f)
                .texOffs(128,0).addBox(-1.1f,-.1f,4.03f,2.2f,.9f,.3f)
                .texOffs(64,0).addBox(-0.85f,0,4.35f,.23f,.65f,.13f)
                .texOffs(64,0).addBox(-0.15f,0,4.35f,.23f,.65f,.13f)
                .texOffs(64,0).addBox(0.55f,0,4.35f,.23f,.65f,.13f)
                .texOffs(32,0).addBox(-2f,1.6f,.8f,.4f,5.7f,3.1f)
                .texOffs(64,0).addBox(-1.9f,7.4f,-0.1f,3.8f,1.1f,4.6f)
                .texOffs(224,0).addBox(-1.5f,7.65f,4.53f,3f,.45f,.15f)
                .texOffs(128,0).addBox(-1.5f,8.5f,.3f,3f,1f,3.8f)
                .texOffs(64,0).addBox(-1.85f,9.5f,0f,3.7f,0.7f,4.4f)
                .texOffs(128,0).addBox(-1f,2.2f,5.16f,2f,.38f,.12f)
                .texOffs(128,0).addBox(-1f,3.15f,5.16f,2f,.38f,.12f)
                .texOffs(128,0).addBox(-1f,4.1f,5.16f,2f,.38f,.12f)
                .texOffs(32,0).addBox(-1.25f,1.9f,5.18f,.22f,.22f,.12f)
                .texOffs(32,0).addBox(-1.25f,6f,5.18f,.22f,.22f,.12f)
                .texOffs(32,0).addBox(1.05f,1.9f,5.18f,.22f,.22f,.12f)
                .texOffs(32,0).addBox(1.05f,6f,5.18f,.22f,.22f,.12f),tail);
        // Same boxes as the left thruster except the side plate, which moves from x -2 to 1.6 so
        // it stays on the face away from the body.
        r.addOrReplaceChild("right",CubeListBuilder.create()
                .texOffs(64,0).addBox(-2f,-0.2f,-1f,4f,1.5f,3.5f)
                .texOffs(0,0).addBox(-1.7f,.8f,0f,3.4f,7.6f,4.5f)
                .texOffs(96,0).addBox(-1.6f,1.6f,4.45f,3.2f,4.8f,.7f)
                .texOffs(32,0).addBox(-1.6f,-.3f,.3f,3.2f,1.5f,3.7f)
                .texOffs(64,0).addBox(-1.1f,-.8f,1f,2.2f,.6f,2.3f)
                .texOffs(128,0).addBox(-1.1f,-.1f,4.03f,2.2f,.9f,.3f)
                .texOffs(64,0).addBox(-0.85f,0,4.35f,.23f,.65f,.13f)
                .texOffs(64,0).addBox(-0.15f,0,4.35f,.23f,.65f,.13f)
                .texOffs(64,0).addBox(0.55f,0,4.35f,.23f,.65f,.13f)
                .texOffs(32,0).addBox(1.6f,1.6f,.8f,.4f,5.7f,3.1f)
                .texOffs(64,0).addBox(-1.9f,7.4f,-0.1f,3.8f,1.1f,4.6f)
                .texOffs(224,0).addBox(-1.5f,7.65f,4.53f,3f,.45f,.15f)
                .texOffs(128,0).addBox(-1.5f,8.5f,.3f,3f,1f,3.8f)
                .texOffs(64,0).addBox(-1.85f,9.5f,0f,3.7f,0.7f,4.4f)
                .texOffs(128,0).addBox(-1f,2.2f,5.16f,2f,.38f,.12f)
                .texOffs(128,0).addBox(-1f,3.15f,5.16f,2f,.38f,.12f)
                .texOffs(128,0).addBox(-1f,4.1f,5.16f,2f,.38f,.12f)
                .texOffs(32,0).addBox(-1.25f,1.9f,5.18f,.22f,.22f,.12f)
                .texOffs(32,0).addBox(-1.25f,6f,5.18f,.22f,.22f,.12f)
                .texOffs(32,0).addBox(1.05f,1.9f,5.18f,.22f,.22f,.12f)
                .texOffs(32,0).addBox(1.05f,6f,5.18f,.22f,.22f,.12f),
                PartPose.offsetAndRotation(4.55f,0.9f,2.1f,0,0,(float)-Math.toRadians(8)));
        // Thruster glow strips; drawn full-bright while the pack is powered.
        r.addOrReplaceChild("leftGlow",CubeListBuilder.create()
                .texOffs(160,0).addBox(-1.3f,10.15f,.6f,2.6f,.15f,3.1f)
                .texOffs(160,0).addBox(-1.12f,5.2f,5.16f,.34f,1.3f,.13f),tail);
        r.addOrReplaceChild("rightGlow",CubeListBuilder.create()
                .texOffs(160,0).addBox(-1.3f,10.15f,.6f,2.6f,.15f,3.1f)
                .texOffs(160,0).addBox(.78f,5.2f,5.16f,.34f,1.3f,.13f),
                PartPose.offsetAndRotation(4.55f,0.9f,2.1f,0,0,(float)-Math.toRadians(8)));
        // submit applies a flame part's pose before calling ExhaustRenderer, so editing tail or
        // the right-hand pose also moves where the exhaust is drawn.
        r.addOrReplaceChild("leftFlame",CubeListBuilder.create()
                .texOffs(192,0).addBox(-1f,10.35f,1f,2f,1.2f,2.2f)
                .texOffs(160,0).addBox(-.75f,11.55f,1.25f,1.5f,1.8f,1.7f)
                .texOffs(160,0).addBox(-.35f,13.35f,1.7f,.7f,1.8f,.8f),tail);
        r.addOrReplaceChild("rightFlame",CubeListBuilder.create()
                .texOffs(192,0).addBox(-1f,10.35f,1f,2f,1.2f,2.2f)
                .texOffs(160,0).addBox(-.75f,11.55f,1.25f,1.5f,1.8f,1.7f)
                .texOffs(160,0).addBox(-.35f,13.35f,1.7f,.7f,1.8f,.8f),
                PartPose.offsetAndRotation(4.55f,0.9f,2.1f,0,0,(float)-Math.toRadians(8)));
        r.addOrReplaceChild("finL",CubeListBuilder.create()
                .texOffs(32,0).addBox(-.45f,0,0,.9f,3.4f,4.2f)
                .texOffs(96,0).addBox(-.53f,1f,1f,1.06f,.65f,2.7f),
                PartPose.offsetAndRotation(-5.8f,-0.7f,2.5f,0,0,(float)Math.toRadians(24)));
        r.addOrReplaceChild("finR",CubeListBuilder.create()
                .texOffs(32,0).addBox(-.45f,0,0,.9f,3.4f,4.2f)
                .texOffs(96,0).addBox(-.53f,1f,1f,1.06f,.65f,2.7f),
                PartPose.offsetAndRotation(5.8f,-0.7f,2.5f,0,0,(float)-Math.toRadians(24)));
        // The 256x64 size must match the texture for the texOffs values to map correctly; bakeRoot
        // turns the definition into the ModelPart tree.
        return LayerDefinition.create(md,256,64).bakeRoot();
    }


    /**
     * Draws nothing unless the chest slot holds the pack and the player is visible. The body push
     * is matched by the last pop.
     */
    @Override public void submit(PoseStack pose, SubmitNodeCollector c, int light, AvatarRenderState st, float headYaw, float headPitch) {
        ItemStack stack = st.chestEquipment;
        float tick = st.ageInTicks;
        // Returns before any push, so nothing on the pose stack needs undoing on this path.
        if (!stack.is(Prireno.PACK) || st.isInvisible) return;
        // Energy alone lights the glow. When JetActive is set, active is already true, so the
        // flames below depend only on that flag.
        boolean active = Prireno.energy(stack) > 0 || PackData.getBoolean(stack,"JetActive");
        // Every push below is popped before returning: this one for the body, and one per flame
        // inside the loop.
        pose.pushPose();
        // Moves the stack into the parent body part's current position and rotation so the pack
        // follows the body each frame.
        getParentModel().body.translateAndRotate(pose);
        // Solid parts take the entity's own light and no overlay.
        for (String n : new String[]{"shell","left","right","finL","finR"}) QueuedModels.draw(model.getChild(n), pose, c, RenderTypes.entityCutout(TEX), light, OverlayTexture.NO_OVERLAY);
        // White leaves the texture unchanged while active; otherwise a dim tint from
        // ModelTint.argb darkens the glow parts.
        int glowColor = active ? 0xFFFFFFFF : ModelTint.argb(0.18f, 0.25f, 0.3f, 1f);
        // Active glow uses 0xF000F0, the packed full-bright light value, so it looks the same in
        // darkness; inactive glow takes the normal light.
        for (String n : new String[]{"glow","leftGlow","rightGlow"}) QueuedModels.draw(model.getChild(n), pose, c, RenderTypes.entityCutout(TEX),
                active ? 0xF000F0 : light, OverlayTexture.NO_OVERLAY, glowColor);
        if (active && PackData.getBoolean(stack,"JetActive")) {
            // JetBoost is passed through unchanged to ExhaustRenderer.
            boolean boost = PackData.getBoolean(stack,"JetBoost");
            for (String n : new String[]{"leftFlame","rightFlame"}) {
                // Each flame gets its own push so the first flame's pose does not stack onto the
                // second.
                pose.pushPose();
                model.getChild(n).translateAndRotate(pose);
                // The right flame's time is shifted by 2.4 ticks so the two exhausts do not
                // animate in lockstep.
                ExhaustRenderer.render(pose,c,tick+(n.equals("leftFlame")?0f:2.4f),boost);
                pose.popPose();
            }
        }
        pose.popPose();
    }
}
