/*
 * Draws a charger block's moving machinery and, when its slot holds a pack item, the pack itself
 * on top. extractRenderState copies the slot item, a game-time clock, the ACTIVE and FACING block
 * properties and a per-entity Motion into a State. submit then advances that Motion and queues
 * every part, all placed relative to the block's facing. Motion carries clamp closure, rotor angle
 * and scanner height from frame to frame; it lives in a weak map keyed by the block entity. Parts
 * are built once in the constructor in pixel units.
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

final class ChargerRenderer implements BlockEntityRenderer<ChargerEntity, ChargerRenderer.State> {
	private static final Identifier PACK = Identifier.fromNamespaceAndPath("prireno", "textures/entity/jetpack_v2.png");
	private static final Identifier WHITE = Identifier.fromNamespaceAndPath("prireno", "textures/entity/charger_light.png");
	/**
	 * Light value used in place of the block's own light for emissive parts, and for the pack's
	 * glow parts while the pack holds energy.
	 */
	private static final int FULL = 15_728_880;
	private final ModelPart pack = JetpackFeature.createModel();
	private final ModelPart rotor;
	private final ModelPart rotorGlow;
	private final ModelPart coreRotor;
	private final ModelPart clampL;
	private final ModelPart clampR;
	private final ModelPart contactL;
	private final ModelPart contactR;
	private final ModelPart scanHead;
	private final ModelPart beam;
	private final ModelPart gaugeCell;
	private final ModelPart railLight;
	private final ModelPart ember;
	/**
	 * Weak keys let an entry go once its block entity is no longer referenced elsewhere, so
	 * animation state does not outlive the charger.
	 */
	private final Map<ChargerEntity, Motion> motions = new WeakHashMap<>();

	private static final class Motion {
		/**
		 * NaN marks a Motion that was never updated, so the first update takes a zero step instead
		 * of jumping by the whole clock value.
		 */
		float lastTime = Float.NaN;
		float closure;
		float rotation;
		float scan;
		float scanHeight = 7F;

		void update(float time, boolean charging) {
			if (Float.isNaN(lastTime)) lastTime = time;
			// Frame gaps are clamped to 0..2 ticks. When the clock wraps (for example 99999.5 to
			// 0.3), the negative gap becomes 0, and a long pause moves the animation by at most
			// two ticks.
			float step = Mth.clamp(time - lastTime, 0F, 2F);
			lastTime = time;
			// Closing gains 0.10 per tick and opening loses 0.075 per tick, so a full close takes
			// 10 ticks and a full open about 13.3.
			closure = Mth.clamp(closure + (charging ? 0.10F : -0.075F) * step, 0F, 1F);
			if (charging) {
				// Rotor angle and scan phase advance only while charging, so the rotor stops where
				// it is when idle. The modulo keeps both angles within one turn so float precision
				// does not degrade.
				rotation = (rotation + step * 0.075F) % (float) (Math.PI * 2.0);
				scan = (scan + step * 0.026F) % (float) (Math.PI * 2.0);
			}
			// While charging, the scanner target swings between 13 and 25 pixels around 19;
			// otherwise it parks at 7.
			float target = charging ? 19F + (float) Math.sin(scan) * 6F : 7F;
			// Exponential approach: for a fixed target, each tick covers about 16.5% of the
			// remaining distance, whatever the frame split. From 7 toward 19, one tick moves about
			// 2 pixels.
			scanHeight = Mth.lerp(1F - (float) Math.exp(-0.18F * step), scanHeight, target);
		}
	}

	ChargerRenderer(BlockEntityRendererProvider.Context context) {
		MeshDefinition data = new MeshDefinition();
		PartDefinition root = data.getRoot();
		PartDefinition ring = root.addOrReplaceChild("rotor", CubeListBuilder.create(), PartPose.ZERO);
		PartDefinition glow = root.addOrReplaceChild("rotorGlow", CubeListBuilder.create(), PartPose.ZERO);
		// Twelve segments sit 30° apart on a 4.4-pixel radius, each yawed to lie along the ring.
		// Each inlay shares its segment's pose so they turn together; for example i = 3 gives
		// angle π/2 and offset (0, 0, 4.4).
		for (int i = 0; i < 12; i++) {
			float angle = i * (float) Math.PI / 6F;
			ring.addOrReplaceChild("segment" + i, box(-1F, -.28F, -.5F, 2F, .55F, 1F), PartPose.offsetAndRotation((float) Math.cos(angle) * 4.4F, 0F, (float) Math.sin(angle) * 4.4F, 0F, -angle + Mth.PI / 2F, 0F));
			glow.addOrReplaceChild("inlay" + i, box(-.6F, -.32F, -.22F, 1.2F, .13F, .44F), PartPose.offsetAndRotation((float) Math.cos(angle) * 4.4F, 0F, (float) Math.sin(angle) * 4.4F, 0F, -angle + Mth.PI / 2F, 0F));
		}
		PartDefinition turbine = root.addOrReplaceChild("coreRotor", CubeListBuilder.create(), PartPose.ZERO);
		// Six blades 60° apart are rotated about Z around a central hub, matching the Z-axis spin
		// applied in submit.
		for (int i = 0; i < 6; i++) turbine.addOrReplaceChild("blade" + i, box(-.16F, .34F, -.12F, .32F, .58F, .24F), PartPose.offsetAndRotation(0F, 0F, 0F, 0F, 0F, i * (float) Math.PI / 3F));
		turbine.addOrReplaceChild("hub", box(-.30F, -.30F, -.20F, .60F, .60F, .40F), PartPose.ZERO);
		root.addOrReplaceChild("clampL", box(1.7F, 14F, 19F, 3.6F, .8F, 2F).addBox(1.8F, 13.6F, 18.75F, 1.1F, 1.6F, 2.5F).addBox(4.4F, 14.6F, 18.65F, .92F, 1.6F, 2.7F), PartPose.ZERO);
		root.addOrReplaceChild("clampR", box(10.7F, 14F, 19F, 3.6F, .8F, 2F).addBox(13.1F, 13.6F, 18.75F, 1.1F, 1.6F, 2.5F).addBox(10.68F, 14.6F, 18.65F, .92F, 1.6F, 2.7F), PartPose.ZERO);
		root.addOrReplaceChild("contactL", box(4.95F, 15F, 18.8F, .4F, 1F, 2.4F), PartPose.ZERO);
		root.addOrReplaceChild("contactR", box(10.65F, 15F, 18.8F, .4F, 1F, 2.4F), PartPose.ZERO);
		root.addOrReplaceChild("scanHead", box(.35F, -.7F, 10.8F, 1.8F, 1.4F, 2.26F).addBox(13.85F, -.7F, 10.8F, 1.8F, 1.4F, 2.26F), PartPose.ZERO);
		root.addOrReplaceChild("beam", box(2F, -.08F, 12.1F, 12F, .16F, .16F), PartPose.ZERO);
		// gaugeCell and railLight sit at the origin because submit places each copy with its own
		// translate.
		root.addOrReplaceChild("gaugeCell", box(0F, 0F, 0F, .62F, .44F, .12F), PartPose.ZERO);
		root.addOrReplaceChild("railLight", box(0F, 0F, 0F, .35F, 1.1F, .15F), PartPose.ZERO);
		root.addOrReplaceChild("ember", box(5.3F, 7F, 23.15F, 5.4F, .18F, .06F).addBox(5.3F, 7.75F, 23.15F, 5.4F, .18F, .06F).addBox(5.3F, 8.5F, 23.15F, 5.4F, .18F, .06F), PartPose.ZERO);
		// Every face uses texture offset 0,0, so colour comes from the tint passed to draw. The
		// child names fetched below must match the ones added above.
		ModelPart model = LayerDefinition.create(data, 16, 16).bakeRoot();
		rotor = model.getChild("rotor");
		rotorGlow = model.getChild("rotorGlow");
		coreRotor = model.getChild("coreRotor");
		clampL = model.getChild("clampL");
		clampR = model.getChild("clampR");
		contactL = model.getChild("contactL");
		contactR = model.getChild("contactR");
		scanHead = model.getChild("scanHead");
		beam = model.getChild("beam");
		gaugeCell = model.getChild("gaugeCell");
		railLight = model.getChild("railLight");
		ember = model.getChild("ember");
	}

	private static CubeListBuilder box(float x, float y, float z, float w, float h, float d) {
		return CubeListBuilder.create().texOffs(0, 0).addBox(x, y, z, w, h, d);
	}

	/**
	 * submit scales by 1/16 so its translations can be written in pixels; this scale of 16
	 * restores the caller's block-unit scale for the part itself. Emissive parts use the eyes
	 * render type at FULL light, the rest use a cutout type at the block's light.
	 */
	private static void draw(ModelPart part, PoseStack poseStack, SubmitNodeCollector collector, int light, boolean emissive, float red, float green, float blue, float alpha) {
		poseStack.pushPose();
		poseStack.scale(16F, 16F, 16F);
		QueuedModels.draw(part, poseStack, collector, emissive ? RenderTypes.eyes(WHITE) : RenderTypes.entityCutout(WHITE), emissive ? FULL : light, OverlayTexture.NO_OVERLAY, ModelTint.argb(red, green, blue, alpha));
		poseStack.popPose();
	}

	/**
	 * Parts such as the pack and the core rotor reach well outside the block's own cube, so
	 * drawing is not skipped when the block is off screen.
	 */
	public boolean shouldRenderOffScreen() {
		return true;
	}

	public int getViewDistance() {
		return 96;
	}

	/**
	 * Snapshot filled per frame; motion is a shared reference, so updates made in submit persist
	 * into later frames.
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
	public void extractRenderState(ChargerEntity be, State state, float dt, Vec3 camera, ModelFeatureRenderer.CrumblingOverlay crumbling) {
		BlockEntityRenderer.super.extractRenderState(be, state, dt, camera, crumbling);
		// Copied so later changes to the slot cannot alter this frame's snapshot.
		state.item = be.getItem(0).copy();
		// Game time is wrapped at 100000 to keep float precision before the partial tick is added.
		// Motion's step clamp absorbs the wrap.
		state.time = be.getLevel() == null ? 0F : (be.getLevel().getGameTime() % 100_000L) + dt;
		state.working = be.getBlockState().getValue(ChargerBlock.ACTIVE);
		state.facing = be.getBlockState().getValue(ChargerBlock.FACING);
		state.motion = motions.computeIfAbsent(be, ignored -> new Motion());
	}

	/**
	 * Advances this charger's Motion once per submit, then queues each part in pixel space,
	 * rotated about the block centre to its facing.
	 */
	@Override
	public void submit(State snapshot, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
		int light = snapshot.lightCoords;
		boolean active = snapshot.working;
		float age = snapshot.time;
		Motion motion = snapshot.motion;
		motion.update(age, active);
		// Smoothstep of closure (3c² − 2c³): c = 0.25 gives about 0.156, and c = 0.5 gives 0.5,
		// easing the clamps at both ends.
		float close = motion.closure * motion.closure * (3F - 2F * motion.closure);
		ItemStack item = snapshot.item;
		boolean loaded = item.is(Prireno.PACK);
		// Charge fraction of the pack, for example 300 of 1200 gives 0.25; it is 0 when no pack is
		// loaded.
		float energy = loaded ? (float) Prireno.energy(item) / PackUpgrades.capacity(item) : 0F;

		poseStack.pushPose();
		poseStack.translate(.5, 0, .5);
		// Rotates about the block centre; NORTH (yaw 180) needs no turn, while SOUTH (yaw 0) turns
		// 180°.
		poseStack.rotate(Axis.YP.rotationDegrees(180F - snapshot.facing.toYRot()));
		poseStack.translate(-.5, 0, -.5);

		if (loaded) {
			poseStack.pushPose();
			poseStack.translate(.5, 1.65, 1.34375);
			// The pack is shrunk to 0.86, and the negative Y and Z scale flips the pack model's
			// axes to match the block.
			poseStack.scale(.86F, -.86F, -.86F);
			for (String name : new String[]{"shell", "left", "right", "finL", "finR"}) QueuedModels.draw(pack.getChild(name), poseStack, collector, RenderTypes.entityCutout(PACK), light, OverlayTexture.NO_OVERLAY);
			// With energy, the glow parts draw at FULL light with tint -1 (all channels set); an
			// empty pack gets a dull grey-blue tint at block light.
			for (String name : new String[]{"glow", "leftGlow", "rightGlow"}) QueuedModels.draw(pack.getChild(name), poseStack, collector, RenderTypes.entityCutout(PACK), energy > 0F ? FULL : light, OverlayTexture.NO_OVERLAY, energy > 0F ? -1 : ModelTint.argb(.25F, .32F, .35F, 1F));
			poseStack.popPose();
		}

		poseStack.pushPose();
		poseStack.scale(.0625F, .0625F, .0625F);
		poseStack.pushPose();
		// Clamps slide inward with closure: the left clamp moves from −0.5 px when open to +0.4 px
		// when closed, and the right one mirrors it.
		poseStack.translate(-.5 + close * .9, 0, 0);
		draw(clampL, poseStack, collector, light, false, .58F, .64F, .65F, 1F);
		draw(contactL, poseStack, collector, light, active, active ? .10F : .36F, active ? .75F : .25F, active ? .84F : .17F, 1F);
		poseStack.popPose();
		poseStack.pushPose();
		poseStack.translate(.5 - close * .9, 0, 0);
		draw(clampR, poseStack, collector, light, false, .58F, .64F, .65F, 1F);
		draw(contactR, poseStack, collector, light, active, active ? .10F : .36F, active ? .75F : .25F, active ? .84F : .17F, 1F);
		poseStack.popPose();

		poseStack.pushPose();
		poseStack.translate(8, 8, 19.5);
		poseStack.rotate(Axis.YP.rotation(motion.rotation));
		draw(rotor, poseStack, collector, light, false, .55F, .36F, .20F, 1F);
		draw(rotorGlow, poseStack, collector, light, active, active ? .15F : .20F, active ? .70F : .29F, active ? .86F : .32F, 1F);
		poseStack.popPose();
		poseStack.pushPose();
		poseStack.translate(8, 29.75, 17.25);
		// The core rotor spins about Z in the opposite direction at 1.7 times the ring's rate.
		poseStack.rotate(Axis.ZP.rotation(-motion.rotation * 1.7F));
		draw(coreRotor, poseStack, collector, light, active, active ? .15F : .26F, active ? .77F : .38F, active ? .9F : .42F, 1F);
		poseStack.popPose();

		for (int i = 0; i < 12; i++) {
			// Cell i lights when energy × 12 exceeds i, so 0.25 lights cells 0–2 and a full pack
			// lights all 12. Lit colour is red below 0.15, orange below 0.35, and cyan otherwise.
			boolean on = loaded && energy * 12F > i;
			poseStack.pushPose();
			poseStack.translate(3.55 + i * .75, 2.46, .04);
			float red = energy < .15 ? .95F : energy < .35 ? .9F : .12F;
			float green = energy < .15 ? .25F : energy < .35 ? .56F : .76F;
			draw(gaugeCell, poseStack, collector, light, on, on ? red : .07F, on ? green : .14F, on ? (energy < .35 ? .09F : .85F) : .16F, 1F);
			poseStack.popPose();
		}

		float scanY = motion.scanHeight;
		poseStack.pushPose();
		// The scan head rides at the smoothed height. While active, three beam layers stack 0.32
		// px apart downward with falling alpha to form a fading trail.
		poseStack.translate(0, scanY, 0);
		draw(scanHead, poseStack, collector, light, false, .45F, .53F, .58F, 1F);
		if (active) {
			draw(beam, poseStack, collector, light, true, .07F, .68F, .87F, .85F);
			poseStack.translate(0, -.32, 0);
			draw(beam, poseStack, collector, light, true, .03F, .22F, .30F, .40F);
			poseStack.translate(0, -.32, 0);
			draw(beam, poseStack, collector, light, true, .02F, .10F, .14F, .20F);
		}
		poseStack.popPose();

		for (int side = 0; side < 2; side++) {
			for (int i = 0; i < 9; i++) {
				// Three of every nine rail lights are lit, and the band shifts one step about
				// every 5.6 ticks. At age 0 lights 0–2 glow; one step later lights 0, 1 and 8
				// glow.
				boolean pulse = active && (((int) (age * .18F) + i) % 9) < 3;
				poseStack.pushPose();
				poseStack.translate(side == 0 ? 2 : 13.65, 9.1 + i * 2, 18.88);
				draw(railLight, poseStack, collector, light, pulse, pulse ? .08F : .11F, pulse ? .75F : .25F, pulse ? .90F : .29F, 1F);
				poseStack.popPose();
			}
		}

		if (active) {
			// Two sines make the heat flicker between 0.5 and 1.0, scaling the ember's red and
			// green.
			float heat = .75F + .15F * (float) Math.sin(age * .42F) + .10F * (float) Math.sin(age * 1.17F);
			draw(ember, poseStack, collector, light, true, .70F * heat, .23F * heat, .025F, .9F);
		}

		// Pops the pixel scale, then the facing rotation, in reverse order of their pushes.
		poseStack.popPose();
		poseStack.popPose();
	}
}
