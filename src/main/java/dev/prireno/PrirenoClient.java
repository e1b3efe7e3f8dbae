/*
 * Turns client key presses and ticks into local jetpack motion and Control packets. Jump, release
 * and sprint callbacks and two tick handlers share one instance's state: jump held, launch ticks,
 * glide mode and a double-tap flight toggle. The start tick resets state when the player or level
 * object changes, cancels flight in invalid conditions or on landing, and applies predicted
 * thrust. The end tick sends Control packets. The callbacks do nothing until onInitializeClient
 * has set instance.
 */
package dev.prireno;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.phys.Vec3;

public class PrirenoClient {
	/**
	 * Counts end ticks; even counts send a packet, which keeps the server's input well inside its
	 * 15-tick limit.
	 */
	private int timer = 0;

	private static PrirenoClient instance;

	private boolean jumpHeld, glideMode;
	/**
	 * Ticks of thrust after a double-tap launch, even while jump is not held.
	 */
	private int launchTicks;
	private boolean wasAirborne;
	/**
	 * Millisecond time of the last grounded jump press; Long.MIN_VALUE means none.
	 */
	private long groundTapMs = Long.MIN_VALUE;
	private final DoubleTapToggle flight = new DoubleTapToggle();
	private Object lastPlayer;
	private Object lastWorld;

	public void onInitializeClient() {
		instance = this;
		MachineAudio.register();
		NeoClientEvents.END_CLIENT_TICK.register(DownwashEffects::tick);
		NeoClientEvents.END_CLIENT_TICK.register(ExhaustEffects::tick);
		var charge = ForgeClientHooks.CHARGE;

		NeoClientEvents.START_CLIENT_TICK.register(client -> {
			// The comparison is by identity, so respawning or changing level resets all flight
			// state.
			if (client.player != lastPlayer || client.level != lastWorld) {
				lastWorld = client.level;
				glideMode = false;
				jumpHeld = false;
				launchTicks = 0;
				wasAirborne = false;
				flight.reset();
				groundTapMs = Long.MIN_VALUE;
				lastPlayer = client.player;
			}
			if (client.player == null) return;
			boolean equipped = client.player.getItemBySlot(EquipmentSlot.CHEST).is(Prireno.PACK);
			// Because && binds tighter than ||, fall-flying cancels only when neither glide mode
			// nor JetpackFlight selection applies.
			if (!equipped || !client.player.isAlive() || client.player.isSpectator() || client.player.isInWater()
					|| client.player.isInLava() || client.player.isFallFlying() && !glideMode && !JetpackFlight.selected(client.player)
					|| client.player.isPassenger()) {
				setGlide(client, false);
				flight.reset();
				groundTapMs = Long.MIN_VALUE;
				jumpHeld = false;
				launchTicks = 0;
				wasAirborne = false;
				return;
			}
			if (glideMode && !JetpackFlight.canGlide(client.player)) setGlide(client, false);
			if (glideMode && !client.player.isFallFlying()) client.player.startFallFlying();
			if (flight.enabled()) {
				// Landing after being airborne ends flight mode, so a new activation is needed.
				if (!client.player.onGround()) {
					wasAirborne = true;
				} else if (wasAirborne) {
					setGlide(client, false);
					flight.reset();
					groundTapMs = Long.MIN_VALUE;
					launchTicks = 0;
					wasAirborne = false;
				}
			}
			if (client.gui.screen() != null) flight.interrupt();
			client.player.setNoGravity(false);
			if (client.gui.screen() != null || !client.isWindowActive()) {
				jumpHeld = false;
				launchTicks = 0;
			}
			// Uses the same energy check and cost choice as the server tick, so the local
			// prediction matches whether the server fires.
			boolean powered = flight.enabled() && (jumpHeld || launchTicks > 0) && client.gui.screen() == null
					&& (client.player.isCreative()
					|| Prireno.energy(client.player.getItemBySlot(EquipmentSlot.CHEST)) >= (glideMode
					? JetpackFlight.cost(client.player.getItemBySlot(EquipmentSlot.CHEST))
					: PackUpgrades.cost(client.player.getItemBySlot(EquipmentSlot.CHEST), false)));
			if (powered) {
				Vec3 motion = client.player.getDeltaMovement();
				if (glideMode) client.player.setDeltaMovement(JetpackFlight.thrust(motion, client.player.getViewVector(1), client.player.getItemBySlot(EquipmentSlot.CHEST)));
				else client.player.setDeltaMovement(motion.x, FlightPhysics.vertical(motion.y, true, false, client.player.getItemBySlot(EquipmentSlot.CHEST)), motion.z);
				// Uses the same -0.3 threshold as the server for resetting fall distance.
				if (client.player.getDeltaMovement().y >= -0.3) client.player.fallDistance = 0;
			}
			// Switches off vanilla creative flying while the pack is in use.
			if (client.player.getAbilities().flying) {
				client.player.getAbilities().flying = false;
				client.player.onUpdateAbilities();
			}
		});

		NeoClientEvents.END_CLIENT_TICK.register(client -> {
			if (client.player == null) return;
			boolean refill = false;
			// Drains every queued charge click; clicks made while a screen is open are ignored.
			while (charge.consumeClick()) {
				if (client.gui.screen() == null) refill = true;
			}
			// Also sends on a refill and on the last launch tick, so the server sees launch thrust
			// right away.
			if (timer++ % 2 == 0 || refill || launchTicks == 1) sendControl(client, refill);
			// After a launch of 6 ticks, this sends once more when the count reaches 0 and jump is
			// up, so the server stops thrust.
			if (launchTicks > 0 && --launchTicks == 0 && !jumpHeld) sendControl(client, false);
		});
	}

	/**
	 * Mirrors glide into the stack's JetGlide flag. Fall-flying stops only if glide was on, so
	 * fall-flying started another way is left alone.
	 */
	private void setGlide(Minecraft client, boolean value) {
		boolean was = glideMode;
		glideMode = value;
		if (client.player == null) return;
		var pack = client.player.getItemBySlot(EquipmentSlot.CHEST);
		if (pack.is(Prireno.PACK)) PackData.putBoolean(pack, "JetGlide", value);
		if (value) client.player.startFallFlying();
		else if (client.player.isFallFlying() && was) client.player.stopFallFlying();
	}

	public static void onSprintPressed() {
		Minecraft client = Minecraft.getInstance();
		if (instance == null || client.player == null || client.gui.screen() != null || !client.isWindowActive()) return;
		if (instance.lastPlayer != client.player) {
			instance.glideMode = false;
			instance.lastPlayer = client.player;
			instance.flight.reset();
		}
		// Glide toggles only in the air.
		if (!client.player.getItemBySlot(EquipmentSlot.CHEST).is(Prireno.PACK) || client.player.onGround()) return;
		if (instance.glideMode) {
			client.player.stopFallFlying();
			instance.setGlide(client, false);
		} else {
			if (!JetpackFlight.canGlide(client.player)) return;
			instance.setGlide(client, true);
			instance.flight.enable();
			instance.wasAirborne = true;
			instance.launchTicks = 0;
		}
		instance.sendControl(client, false);
	}

	/**
	 * If flight is on, a press just marks thrust. Falling faster than 0.12 enables flight at once.
	 * A press on the ground records a tap and sends GroundTap, opening the server's 12-tick arming
	 * window. A press in the air with no tap inside WINDOW_MS interrupts the toggle.
	 */
	public static void onJumpPressed() {
		if (instance == null) return;
		Minecraft client = Minecraft.getInstance();
		if (client.player == null || client.gui.screen() != null || !client.player.isAlive() || client.player.isSpectator()
				|| !client.player.getItemBySlot(EquipmentSlot.CHEST).is(Prireno.PACK)) return;
		if (instance.lastPlayer != client.player) {
			instance.flight.reset();
			instance.groundTapMs = Long.MIN_VALUE;
			instance.lastPlayer = client.player;
		}
		instance.jumpHeld = true;
		if (instance.flight.enabled()) return;
		if (!client.player.onGround() && client.player.getDeltaMovement().y < -0.12) {
			instance.flight.enable();
			instance.wasAirborne = true;
			instance.sendControl(client, false);
			return;
		}
		// nanoTime is monotonic, so tap intervals are not affected by wall-clock changes.
		long now = System.nanoTime() / 1_000_000L;
		if (client.player.onGround()) {
			instance.groundTapMs = now;
			if (NeoClientNetworking.canSend()) NeoClientNetworking.send(VanguardPayloads.GroundTap.INSTANCE);
		} else if (instance.groundTapMs == Long.MIN_VALUE || now - instance.groundTapMs > DoubleTapToggle.WINDOW_MS) {
			instance.flight.interrupt();
			return;
		}
		// The launch goes ahead only when press reports that the toggle took effect.
		if (!instance.flight.press(now)) return;
		instance.launchTicks = 6;
		Vec3 velocity = client.player.getDeltaMovement();
		var pack = client.player.getItemBySlot(EquipmentSlot.CHEST);
		// Raises vertical speed to at least speedCap, keeping any faster climb, and only when
		// energy covers the hover cost.
		if (client.player.isCreative() || Prireno.energy(pack) >= PackUpgrades.cost(pack, false))
			client.player.setDeltaMovement(velocity.x, Math.max(velocity.y, PackUpgrades.speedCap(pack, false)), velocity.z);
		instance.sendControl(client, false);
	}

	/**
	 * Sends on release so thrust stops without waiting for the periodic send.
	 */
	public static void onJumpReleased() { if (instance == null) return; instance.jumpHeld = false; instance.sendControl(Minecraft.getInstance(), false); }

	private void sendControl(Minecraft client, boolean refill) {
		if (client.player == null || !client.player.getItemBySlot(EquipmentSlot.CHEST).is(Prireno.PACK) || !NeoClientNetworking.canSend()) return;
		// The hover flag is the toggle state; thrust is also withheld while a screen is open.
		boolean enabled = flight.enabled() && client.player.isAlive() && !client.player.isSpectator();
		boolean thrust = enabled && client.gui.screen() == null && (jumpHeld || launchTicks > 0);
		NeoClientNetworking.send(new VanguardPayloads.Control(thrust, false, enabled, refill, glideMode));
	}
}
