/*
 * Draws the upgrade station's animated machinery and, when its slot holds the jetpack item, a
 * scaled-down jetpack on it. extractRenderState copies the item, game time, working flag and
 * facing into a State snapshot, and attaches a Motion object kept per block entity. submit
 * advances that Motion with the snapshot time, then draws every part rotated to the block's
 * facing. Clamps close, carriages and scanner bob, the collar spins and lights pulse or chase only
 * while the station is working with the jetpack loaded. Otherwise the parts ease back to their
 * rest positions.
 */
package dev.prireno;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * All station parts are baked once in the constructor and shared by every station this renderer
 * draws; only Motion differs per block entity.
 */
final class UpgradeStationRenderer implements BlockEntityRenderer<UpgradeStationEntity, UpgradeStationRenderer.State> {
    private static final Identifier PACK = Identifier.fromNamespaceAndPath("prireno", "textures/entity/jetpack_v2.png");
    private static final Identifier METAL = Identifier.fromNamespaceAndPath("prireno", "textures/entity/upgrade_metal.png");
    /**
     * Light value passed for emissive and powered parts in place of the block's own light.
     */
    private static final int FULL = 15728880;
    private final ModelPart pack = JetpackFeature.createModel();
    private final ModelPart clampLeft;
    private final ModelPart clampRight;
    private final ModelPart carriageLeft;
    private final ModelPart carriageRight;
    private final ModelPart toolLeft;
    private final ModelPart toolRight;
    private final ModelPart contactLeft;
    private final ModelPart contactRight;
    private final ModelPart collar;
    private final ModelPart collarInlays;
    private final ModelPart scanner;
    private final ModelPart scannerHead;
    private final ModelPart diode;
    private final ModelPart lamp;
    /**
     * Keyed weakly, so a block entity's Motion is dropped once nothing else holds that entity.
     */
    private final Map<UpgradeStationEntity, Motion> motions = new WeakHashMap<>();

    /**
     * Animation state that persists across frames, because the State snapshot is rebuilt each
     * frame.
     */
    private static final class Motion {
        /**
         * NaN marks a Motion that has not been updated yet.
         */
        double lastTime = Double.NaN;
        /**
         * Clamp closure in 0..1, eased by submit with a smoothstep before use.
         */
        float closure;
        float phase;
        float rotation;
        /**
         * Defaults equal the idle targets in update, so a new station starts at rest instead of
         * sliding in.
         */
        float carriageLeftY = 26.1F;
        float carriageRightY = 26.1F;
        float scannerY = 26.4F;

        void update(double now, boolean working) {
            // On the first call step comes out as 0, so nothing moves on the first frame.
            if (Double.isNaN(lastTime)) {
                lastTime = now;
            }
            // elapsed ticks since the last frame, capped so a long pause does not jump the animation
            float step = (float) Mth.clamp(now - lastTime, 0.0, 2.0);
            lastTime = now;
            // Closing takes about 1/0.065 ≈ 15.4 ticks and opening 1/0.08 = 12.5 ticks.
            closure = Mth.clamp(closure + step * (working ? 0.065F : -0.08F), 0.0F, 1.0F);
            // Phase and rotation advance only while working, so they freeze where they are when
            // the station stops.
            if (working) {
                // Wrapping keeps the angle small, so float precision does not degrade over long
                // runs. The phase wraps at 50π, a whole number of turns for both sin(phase) and
                // the scanner's sin(0.72 * phase), so neither target jumps at the wrap.
                phase = (phase + step * 0.042F) % ((float) Math.PI * 50.0F);
                // At 0.036 radians per tick one full collar turn takes about 174.5 ticks.
                rotation = (rotation + step * 0.036F) % ((float) Math.PI * 2.0F);
            }
            // frame-rate independent easing towards the target heights
            float smooth = 1.0F - (float) Math.exp(-0.13F * step);
            // Working targets swing 18.1 to 22.3 pixels. The right carriage runs 1.9 radians ahead
            // of the left so the two never move in step.
            carriageLeftY = Mth.lerp(smooth, carriageLeftY, working ? 20.2F + 2.1F * Mth.sin(phase) : 26.1F);
            carriageRightY = Mth.lerp(smooth, carriageRightY, working ? 20.2F + 2.1F * Mth.sin(phase + 1.9F) : 26.1F);
            // The scanner swings wider, 17.2 to 23.2, and at 0.72 times the carriage rate.
            scannerY = Mth.lerp(smooth, scannerY, working ? 20.2F + 3.0F * Mth.sin(phase * 0.72F) : 26.4F);
        }
    }

    /**
     * Builds all station geometry in pixel coordinates on a 16×16 texture and bakes it into one
     * root whose children are kept in fields.
     */
    UpgradeStationRenderer(BlockEntityRendererProvider.Context context) {
        MeshDefinition d = new MeshDefinition();
        PartDefinition r = d.getRoot();
        // Left and right clamps and contacts mirror each other across the block's width.
        r.addOrReplaceChild("clampLeft", box(1.05F, 16.7F, 10.05F, 1.25F, 0.75F, 1.5F).addBox(2.35F, 16.5F, 9.95F, 0.45F, 1.15F, 1.7F), PartPose.ZERO);
        r.addOrReplaceChild("clampRight", box(13.7F, 16.7F, 10.05F, 1.25F, 0.75F, 1.5F).addBox(13.2F, 16.5F, 9.95F, 0.45F, 1.15F, 1.7F), PartPose.ZERO);
        r.addOrReplaceChild("contactLeft", box(2.84F, 16.72F, 10.13F, 0.1F, 0.68F, 1.3F), PartPose.ZERO);
        r.addOrReplaceChild("contactRight", box(13.06F, 16.72F, 10.13F, 0.1F, 0.68F, 1.3F), PartPose.ZERO);
        r.addOrReplaceChild("carriageLeft", box(0.92F, -0.65F, 9.55F, 1.62F, 1.3F, 1.65F)
                .addBox(1.12F, -0.43F, 8.65F, 1.12F, 0.86F, 0.85F).addBox(1.39F, -0.27F, 7.15F, 0.58F, 0.54F, 1.45F), PartPose.ZERO);
        r.addOrReplaceChild("carriageRight", box(13.46F, -0.65F, 9.55F, 1.62F, 1.3F, 1.65F)
                .addBox(13.76F, -0.43F, 8.65F, 1.12F, 0.86F, 0.85F).addBox(14.03F, -0.27F, 7.15F, 0.58F, 0.54F, 1.45F), PartPose.ZERO);
        r.addOrReplaceChild("toolLeft", box(1.87F, -0.21F, 7.32F, 1.02F, 0.42F, 0.45F).addBox(2.94F, -0.1F, 7.42F, 0.2F, 0.2F, 0.25F), PartPose.ZERO);
        r.addOrReplaceChild("toolRight", box(13.11F, -0.21F, 7.32F, 1.02F, 0.42F, 0.45F).addBox(12.86F, -0.1F, 7.42F, 0.2F, 0.2F, 0.25F), PartPose.ZERO);
        PartDefinition collarParent = r.addOrReplaceChild("collar", CubeListBuilder.create(), PartPose.ZERO);
        PartDefinition collarInlayParent = r.addOrReplaceChild("collarInlays", CubeListBuilder.create(), PartPose.ZERO);
        // twelve segments laid out on a circle, each turned to face the centre
        for (int i = 0; i < 12; i++) {
            // Example: i = 3 gives a = π/2, so the segment sits at (0, 0, 4.5) with yaw 0.
            float a = i * ((float) Math.PI * 2.0F) / 12.0F;
            collarParent.addOrReplaceChild("segment" + i,
                    box(-0.88F, -0.22F, -0.38F, 1.76F, 0.44F, 0.76F),
                    PartPose.offsetAndRotation(Mth.cos(a) * 4.5F, 0.0F, Mth.sin(a) * 4.5F, 0.0F, -a + (float) Math.PI / 2.0F, 0.0F));
            collarInlayParent.addOrReplaceChild("inlay" + i,
                    box(-0.48F, 0.26F, -0.18F, 0.96F, 0.07F, 0.36F),
                    PartPose.offsetAndRotation(Mth.cos(a) * 4.5F, 0.0F, Mth.sin(a) * 4.5F, 0.0F, -a + (float) Math.PI / 2.0F, 0.0F));
        }
        r.addOrReplaceChild("scannerHead", box(2.5F, -0.3F, 5.75F, 0.45F, 0.6F, 0.85F).addBox(13.05F, -0.3F, 5.75F, 0.45F, 0.6F, 0.85F)
                .addBox(0.3F, -0.18F, 6.05F, 2.5F, 0.36F, 0.29F).addBox(13.2F, -0.18F, 6.05F, 2.5F, 0.36F, 0.29F)
                .addBox(0.33F, -0.12F, 6.15F, 0.23F, 0.24F, 5.9F).addBox(15.44F, -0.12F, 6.15F, 0.23F, 0.24F, 5.9F)
                .addBox(0.28F, -0.43F, 11.35F, 0.72F, 0.86F, 0.9F).addBox(15.0F, -0.43F, 11.35F, 0.72F, 0.86F, 0.9F), PartPose.ZERO);
        r.addOrReplaceChild("scanner", box(3.0F, -0.035F, 6.0F, 10.0F, 0.07F, 0.07F), PartPose.ZERO);
        // Diode and lamp boxes start at the origin, so submit places each copy purely by
        // translation; the diode is reused for the tool tips and both light strips.
        r.addOrReplaceChild("diode", box(0.0F, 0.0F, 0.0F, 0.24F, 0.5F, 0.08F), PartPose.ZERO);
        r.addOrReplaceChild("lamp", box(0.0F, 0.0F, 0.0F, 1.8F, 0.045F, 1.5F), PartPose.ZERO);
        ModelPart m = LayerDefinition.create(d, 16, 16).bakeRoot();
        clampLeft = m.getChild("clampLeft"); clampRight = m.getChild("clampRight");
        contactLeft = m.getChild("contactLeft"); contactRight = m.getChild("contactRight");
        carriageLeft = m.getChild("carriageLeft"); carriageRight = m.getChild("carriageRight");
        toolLeft = m.getChild("toolLeft"); toolRight = m.getChild("toolRight");
        collar = m.getChild("collar"); collarInlays = m.getChild("collarInlays"); scanner = m.getChild("scanner");
        scannerHead = m.getChild("scannerHead"); diode = m.getChild("diode"); lamp = m.getChild("lamp");
    }

    /**
     * Every box uses texture offset 0,0 of the plain metal texture, so colour comes from the tint
     * passed to draw.
     */
    private static CubeListBuilder box(float x, float y, float z, float w, float h, float d) {
        return CubeListBuilder.create().texOffs(0, 0).addBox(x, y, z, w, h, d);
    }

    /**
     * Emissive parts use the eyes render type with full light, and others use cutout with the
     * block's light. Both are tinted with the given RGB at full alpha.
     */
    private static void draw(ModelPart part, PoseStack m, SubmitNodeCollector v, int light, boolean emissive,
                             float r, float g, float b) {
        m.pushPose();
        // Cancels the 1/16 scale submit sets around the station parts. Translations there stay in
        // pixels while the part is drawn at the model's own size.
        m.scale(16.0F, 16.0F, 16.0F);
        QueuedModels.draw(part, m, v, emissive ? RenderTypes.eyes(METAL) : RenderTypes.entityCutout(METAL),
                emissive ? FULL : light, OverlayTexture.NO_OVERLAY, ModelTint.argb(r, g, b, 1.0F));
        m.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen() {
        // Keeps the station drawn even when its block is outside the view frustum.
        return true;
    }

    @Override
    public int getViewDistance() {
        // Drawn up to 96 blocks away.
        return 96;
    }

    /**
     * Per-frame snapshot; the defaults cover a state that has not been filled yet.
     */
    static final class State extends BlockEntityRenderState {
        ItemStack item = ItemStack.EMPTY;
        Direction facing = Direction.NORTH;
        float time;
        boolean working;
        Motion motion;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(UpgradeStationEntity be, State state, float dt, Vec3 camera,
                                   ModelFeatureRenderer.CrumblingOverlay crumbling) {
        BlockEntityRenderer.super.extractRenderState(be, state, dt, camera, crumbling);
        // A copy, so later changes to the slot cannot alter the stack this frame draws.
        state.item = be.getItem(0).copy();
        // Reducing game time modulo 100000 keeps the float small enough to hold the partial tick
        // dt. Without a level the time stays 0 and the animation does not advance.
        state.time = be.getLevel() == null ? 0.0F : be.getLevel().getGameTime() % 100_000L + dt;
        state.working = be.working();
        state.facing = be.getBlockState().getValue(UpgradeStationBlock.FACING);
        state.motion = motions.computeIfAbsent(be, ignored -> new Motion());
    }

    @Override
    public void submit(State snapshot, PoseStack m, SubmitNodeCollector v, CameraRenderState camera) {
        int light = snapshot.lightCoords;
        // working needs the jetpack loaded too, so a working station with an empty or other item
        // animates as idle.
        boolean loaded = snapshot.item.is(Prireno.PACK), working = loaded && snapshot.working;
        double time = snapshot.time;
        Motion motion = snapshot.motion;
        // Motion advances here, once per submitted frame, using the extracted time.
        motion.update(time, working);
        // smoothstep of the clamp closure
        float close = motion.closure * motion.closure * (3.0F - 2.0F * motion.closure);
        // Pulse ranges 0.56 to 1.0 and runs four times faster than the phase.
        float pulse = 0.78F + 0.22F * Mth.sin(motion.phase * 4.0F);
        m.pushPose();
        m.translate(0.5, 0, 0.5);
        // Rotates about the block centre. NORTH (yaw 180) gives 0°, SOUTH gives 180°.
        m.rotate(Axis.YP.rotationDegrees(180.0F - snapshot.facing.toYRot()));
        m.translate(-0.5, 0, -0.5);
        if (loaded) {
            m.pushPose();
            m.translate(0.5, 1.45625, 0.725);
            // Negative Y and Z flip the jetpack model upright and facing out, at 0.64 of its size.
            m.scale(0.64F, -0.64F, -0.64F);
            for (String n : new String[]{"shell", "left", "right", "finL", "finR"}) {
                QueuedModels.draw(pack.getChild(n), m, v, RenderTypes.entityCutout(PACK), light,
                        OverlayTexture.NO_OVERLAY);
            }
            // The glow parts are lit with a white tint only while the stored item has energy, and
            // dim grey-blue otherwise.
            boolean powered = Prireno.energy(snapshot.item) > 0;
            for (String n : new String[]{"glow", "leftGlow", "rightGlow"}) {
                QueuedModels.draw(pack.getChild(n), m, v, RenderTypes.entityCutout(PACK),
                        powered ? FULL : light, OverlayTexture.NO_OVERLAY,
                        powered ? 0xFFFFFFFF : ModelTint.argb(0.25F, 0.32F, 0.35F, 1.0F));
            }
            m.popPose();
        }
        m.pushPose();
        // Inside this scale, translations are in sixteenths of a block.
        m.scale(1.0F / 16.0F, 1.0F / 16.0F, 1.0F / 16.0F);
        // At full closure each clamp moves 0.2 pixels inward, left towards +x and right towards
        // -x, carrying its contact with it.
        m.pushPose(); m.translate(close * 0.2F, 0, 0); draw(clampLeft, m, v, light, false, 0.58F, 0.66F, 0.7F);
        draw(contactLeft, m, v, light, working, working ? 0.12F : 0.3F, working ? 0.72F : 0.36F, working ? 0.8F : 0.4F);
        m.popPose();
        m.pushPose(); m.translate(-close * 0.2F, 0, 0); draw(clampRight, m, v, light, false, 0.58F, 0.66F, 0.7F);
        draw(contactRight, m, v, light, working, working ? 0.12F : 0.3F, working ? 0.72F : 0.36F, working ? 0.8F : 0.4F);
        m.popPose();
        m.pushPose(); m.translate(0, motion.carriageLeftY, 0); draw(carriageLeft, m, v, light, false, 0.3F, 0.39F, 0.44F);
        draw(toolLeft, m, v, light, false, 0.72F, 0.49F, 0.24F);
        // Translated after the carriage offset, so the tool-tip diode rides up and down with the
        // carriage.
        if (working) { m.translate(2.8, 0.14, 7.32); draw(diode, m, v, light, true, pulse, 0.45F * pulse, 0.12F); }
        m.popPose();
        m.pushPose(); m.translate(0, motion.carriageRightY, 0); draw(carriageRight, m, v, light, false, 0.3F, 0.39F, 0.44F);
        draw(toolRight, m, v, light, false, 0.72F, 0.49F, 0.24F);
        if (working) { m.translate(13.04, 0.14, 7.32); draw(diode, m, v, light, true, pulse, 0.45F * pulse, 0.12F); }
        m.popPose();
        // Collar segments are laid out around their own origin, so this rotation spins the ring
        // about its centre at (8, 12.85, 9.2).
        m.pushPose(); m.translate(8.0, 12.85, 9.2); m.rotate(Axis.YP.rotation(motion.rotation));
        draw(collar, m, v, light, false, 0.52F, 0.38F, 0.22F); draw(collarInlays, m, v, light, working,
                working ? 0.1F : 0.15F, working ? 0.66F * pulse : 0.28F, working ? 0.77F * pulse : 0.32F); m.popPose();
        m.pushPose(); m.translate(0, motion.scannerY, 0); draw(scannerHead, m, v, light, false, 0.46F, 0.56F, 0.61F);
        // The scanner beam only appears while working; the head is always drawn.
        if (working) draw(scanner, m, v, light, true, 0.1F, 0.58F * pulse, 0.68F * pulse); m.popPose();
        // Side 0 is the left strip and side 1 the right, each with one lamp on top and seven
        // diodes below.
        for (int side = 0; side < 2; side++) {
            m.pushPose(); m.translate(side == 0 ? 3.35 : 10.85, 28.15, 9.35); draw(lamp, m, v, light, working,
                    working ? 0.55F : 0.1F, working ? 0.85F : 0.2F, working ? 0.91F : 0.23F); m.popPose();
            for (int i = 0; i < 7; i++) {
                // chasing lights: two adjacent diodes of the seven are lit, moving with the phase
                boolean on = working && ((int) (motion.phase * 2.2F) + i) % 7 < 2;
                // Diodes are spaced 2.25 pixels apart, from height 11.0 up to 24.5.
                m.pushPose(); m.translate(side == 0 ? 1.55 : 14.2, 11.0 + i * 2.25, 10.48);
                draw(diode, m, v, light, on, on ? 0.08F : 0.11F, on ? 0.66F : 0.21F, on ? 0.78F : 0.25F); m.popPose();
            }
        }
        // Closes the 1/16 scale pose and then the facing pose opened at the start.
        m.popPose(); m.popPose();
    }
}
