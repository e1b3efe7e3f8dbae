/*
 * Checks the server-side flight rules. The double-tap toggle has a 500 ms window, and a per-player
 * packet guard allows 60 Control and 20 ground packets a second. Arming needs ground, a recent tap
 * or a fall, and input goes stale. Flight sessions end on logout, clone, dimension change and
 * server stop, and refill, launch and glide have their costs and conditions. Upgrade levels and
 * energy are clamped, and the sync check lets only energy change. Most cases send payloads through
 * NeoClientNetworking, tick the server and then read Prireno.isPoweredFlight or the pack's energy.
 */
package dev.prireno;

import static dev.prireno.EquipmentSyncPolicy.energyOnly;
import static dev.prireno.JetpackFlight.canGlide;
import static dev.prireno.LoadAndFlightTest.SPACE;
import static dev.prireno.LoadAndFlightTest.call;
import static dev.prireno.LoadAndFlightTest.key;
import static dev.prireno.Prireno.energy;
import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import dev.prireno.PackUpgrades.Track;
import dev.prireno.mixin.JetpackGlideMixin;
import dev.prireno.mixin.KeyboardMixin;

import java.util.Set;
import java.util.UUID;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** The rules under flight, refill, glide and sync: toggle, packet limits, arming, upgrades, clamps. */
class FlightRulesTest {
    static Game worn(int energy) {
        Game g = new Game();
        g.wear(Game.pack(energy));
        return g;
    }

    /** Sent as the client sends it; the server then ticks alone, so the client sends nothing else. */
    static void control(boolean thrust, boolean hover) {
        // Only the thrust and hover flags come from the arguments; the other three flags are
        // always false.
        NeoClientNetworking.send(new VanguardPayloads.Control(thrust, false, hover, false, false));
    }

    static boolean powered(Game g) { return Prireno.isPoweredFlight(g.player); }

    /** The client's player hangs at height y (the server takes its movement each tick). */
    static void air(Game g, double y) {
        // The server picks this position up on its next tick; being off the ground with zero
        // velocity makes the player hang without falling.
        g.client.setPos(0.5, y, 0.5);
        g.client.setOnGround(false);
        g.client.setDeltaMovement(0, 0, 0);
    }

    @Test
    void doubleTapWindowIsInclusiveAndPairsOnlyForwardInTime() {
        DoubleTapToggle t = new DoubleTapToggle();
        // Each completed pair flips enabled: 1000 and 1500 turn it on, and 1600 and 1700 turn it
        // off.
        assertFalse(t.press(1000));
        assertTrue(t.press(1500), "exactly 500 ms apart still pairs");
        assertTrue(t.enabled());
        assertFalse(t.press(1600), "a third quick press starts a new pair");
        assertTrue(t.press(1700));
        assertFalse(t.enabled());
        assertFalse(t.press(2000));
        assertFalse(t.press(2501), "501 ms is too slow");
        assertFalse(t.press(2400), "a clock going backwards never pairs");
        assertTrue(t.press(2900));
        t.press(3000);
        // After interrupt, the press at 3000 is forgotten, so 3100 starts a new pair instead of
        // completing one.
        t.interrupt();
        assertFalse(t.press(3100));
        t.enable();
        assertFalse(t.press(3200), "enable drops the pending press");
        // reset leaves the toggle disabled whatever state the presses left.
        t.reset();
        assertFalse(t.enabled());
    }

    @Test
    void packetGuardAllowsSixtyControlAndTwentyGroundPacketsPerSecond() throws InterruptedException {
        UUID a = UUID.randomUUID(), b = UUID.randomUUID();
        // Control and ground packets have separate budgets of 60 and 20; once both are used up,
        // any mix of further packets is refused.
        for (int i = 0; i < 60; i++) assertTrue(FlightPacketGuard.allow(a, false));
        for (int i = 0; i < 20; i++) assertTrue(FlightPacketGuard.allow(a, true));
        for (int i = 0; i < 500; i++) assertFalse(FlightPacketGuard.allow(a, i % 2 == 0), "a flood stays rejected");
        assertTrue(FlightPacketGuard.allow(b, false), "one window per player");
        // remove forgets a's window, and clear forgets every window; draining b first shows that
        // clear resets it too.
        FlightPacketGuard.remove(a);
        assertTrue(FlightPacketGuard.allow(a, false) && FlightPacketGuard.allow(a, true));
        while (FlightPacketGuard.allow(b, false)) { }
        FlightPacketGuard.clear();
        assertTrue(FlightPacketGuard.allow(b, false));
        while (FlightPacketGuard.allow(a, false)) { }
        // Sleeping 1010 ms passes the one-second window, so a's drained budget is refilled.
        Thread.sleep(1010);
        assertTrue(FlightPacketGuard.allow(a, false), "a new window after one second");
        Game g = worn(1000);
        // Redstone in slot 3 would allow a charge, so energy staying at 1000 shows the guard
        // dropped the packet before the charge ran.
        g.player.getInventory().setItem(3, new ItemStack(Items.REDSTONE));
        for (int i = 0; i < 60; i++) control(false, false);
        NeoClientNetworking.send(new VanguardPayloads.Control(false, false, false, true, false));
        assertEquals(1000, energy(g.chest()), "the 61st Control is dropped before charging");
    }

    @Test
    void armingNeedsGroundARecentTapOrThrustWhileFalling() {
        Game g = worn(5000);
        control(true, true); g.server.tickServer();
        assertTrue(powered(g), "grounded");
        g = worn(5000);
        // The first tick moves the server player into the air, so the GroundTap that follows is
        // ignored; with zero velocity the player is not falling either.
        air(g, 66); g.server.tickServer();
        NeoClientNetworking.send(VanguardPayloads.GroundTap.INSTANCE);
        control(true, true); g.server.tickServer();
        assertFalse(powered(g), "in the air no tap counts; not falling");
        // The tap is sent while grounded and the player is then lifted; a tap 12 ticks old still
        // arms, and one 13 ticks old does not.
        for (int wait : new int[] {12, 13}) {
            g = worn(5000);
            NeoClientNetworking.send(VanguardPayloads.GroundTap.INSTANCE);
            air(g, 66);
            for (int i = 0; i < wait; i++) g.server.tickServer();
            control(true, true); g.server.tickServer();
            assertEquals(wait <= 12, powered(g), "tap " + wait + " ticks old");
        }
        // Releasing hover and pressing it again finds the tap already used, so flight does not
        // re-arm.
        control(true, false); control(true, true); g.server.tickServer();
        assertFalse(powered(g), "one tap arms once");
        g = worn(5000);
        // Each tick drops the player a whole block, from 70 to 69 to 68, so thrust during that
        // fall arms flight.
        air(g, 70); g.server.tickServer();
        air(g, 69); g.server.tickServer();
        control(true, true);
        air(g, 68); g.server.tickServer();
        assertTrue(powered(g), "thrust while falling");
        // Arming keeps the 2 blocks fallen from 70 to 68, and the next powered tick clears it.
        assertEquals(2, g.player.fallDistance, 1e-9, "a dive faster than 0.3 a tick keeps its fall distance");
        g.server.tickServer();
        assertEquals(0, g.player.fallDistance);
    }

    @Test
    void inputGoesStaleAfterFifteenTicksAndFiringNeedsEnergyUnlessCreative() {
        Game g = worn(5000);
        control(true, true);
        air(g, 66);
        // The input is sent once; flight stays on for ticks 1 to 14 and drops on tick 15 with no
        // new Control.
        for (int t = 1; t <= 15; t++) {
            g.server.tickServer();
            assertEquals(t < 15, powered(g), "tick " + t);
        }
        // In mid-air with no fall, a fresh Control does not re-arm after the stale disarm.
        control(true, true); g.server.tickServer();
        assertFalse(powered(g), "stale input disarmed");
        g = worn(7);
        control(true, true); g.server.tickServer();
        assertFalse(powered(g), "7 is below the cost of 8");
        // In creative the same pack with 7 energy fires and the energy stays at 7.
        g.player.setGameMode(GameType.CREATIVE);
        control(true, true); g.server.tickServer();
        assertTrue(powered(g));
        assertEquals(7, energy(g.chest()));
    }

    @Test
    void sessionEndsOnLogoutCloneDimensionChangeAndServerStop() {
        for (int way = 0; way < 4; way++) {
            Game g = worn(5000);
            control(true, true); g.server.tickServer();
            assertTrue(powered(g));
            ServerPlayer p = g.player;
            switch (way) {
                case 0 -> {
                    // Removing the player ends flight at once; putting the player back lets the
                    // shared server tick and the assertion below still run.
                    g.server.getPlayerList().remove(p);
                    assertFalse(Prireno.isPoweredFlight(p));
                    g.server.getPlayerList().placeNewPlayer(p);
                }
                case 1 -> {
                    // respawn returns a new player object, which needs a fresh pack before the
                    // tick.
                    p = g.server.getPlayerList().respawn(p);
                    p.setItemSlot(EquipmentSlot.CHEST, Game.pack(5000));
                }
                case 2 -> p.teleportTo(g.server.getLevel(Level.NETHER));
                default -> g.server.stopServer();
            }
            g.server.tickServer();
            assertFalse(Prireno.isPoweredFlight(p), "way " + way);
        }
    }

    @Test
    void refillCapsAtCapacityAndSparesRedstoneWhenFullOrCreative() {
        Game g = worn(8000);
        g.player.getInventory().setItem(0, new ItemStack(Items.REDSTONE, 5));
        // 8000 plus a refill stops at the level-0 capacity of 9000 and uses one redstone.
        key(g, GLFW_KEY_R, GLFW_PRESS); g.tick(1);
        assertEquals(9000, energy(g.chest()));
        int sounds = g.level.playedSounds().size();
        key(g, GLFW_KEY_R, GLFW_PRESS); g.tick(1);
        assertEquals(4, g.player.getInventory().getItem(0).getCount(), "full: nothing used");
        assertEquals(sounds, g.level.playedSounds().size());
        // A creative refill from 0 gives 3000 and takes no redstone, which sets the size of one
        // refill.
        energy(g.chest(), 0);
        g.player.setGameMode(GameType.CREATIVE);
        key(g, GLFW_KEY_R, GLFW_PRESS); g.tick(1);
        assertEquals(3000, energy(g.chest()));
        assertEquals(4, g.player.getInventory().getItem(0).getCount(), "creative uses none");
        g.player.setGameMode(GameType.SURVIVAL);
        // Two presses in one tick make one refill: 3000 goes up to 6000 and the stack drops from 4
        // to 3.
        key(g, GLFW_KEY_R, GLFW_PRESS);
        key(g, GLFW_KEY_R, GLFW_PRESS); g.tick(1);
        assertEquals(6000, energy(g.chest()), "queued clicks make one refill");
        // The press made while the screen is open is not carried over once the screen closes.
        g.mc.setScreen(new Screen(Component.literal("other")) { });
        key(g, GLFW_KEY_R, GLFW_PRESS); g.tick(1);
        g.mc.setScreen(null);
        g.tick(1);
        assertEquals(6000, energy(g.chest()), "clicks with a screen open are dropped");
        assertEquals(3, g.player.getInventory().getItem(0).getCount());
    }

    @Test
    void launchNeedsEnergyTakesTheThrustCapAndHoldsSixTicks() {
        Game g = LoadAndFlightTest.launched(7);
        // With 7 energy, below the cost of 8, the launch adds no impulse and the player keeps
        // falling.
        assertTrue(g.client.getDeltaMovement().y < 0, "below the cost: no impulse");
        g = new Game();
        g.player.setGameMode(GameType.CREATIVE);
        ItemStack pack = Game.pack(0);
        PackUpgrades.setLevel(pack, Track.THRUST, 3);
        g.wear(pack);
        LoadAndFlightTest.doubleTap(g);
        // 0.46 is the boosted-off speed cap for thrust level 3 in the table checked below.
        assertEquals(0.46, g.client.getDeltaMovement().y, 1e-9, "creative launches at 0 energy, at the level-3 cap");
        g = LoadAndFlightTest.launched(5000);
        key(g, SPACE, GLFW_RELEASE);
        g.tick(6);
        // Six ticks at the level-0 cap of 0.22 lift the player 1.32 blocks, and energy drops by 5
        // × 8 = 40.
        assertEquals(64 + 6 * 0.22, g.client.getY(), 1e-9, "released at once, the launch still thrusts six ticks");
        assertFalse(powered(g));
        assertEquals(5000 - 5 * 8, energy(g.chest()));
        // Jump while falling fast takes off at once; presses in other windows and key repeats do nothing.
        g = worn(5000);
        air(g, 70);
        g.client.setDeltaMovement(0, -0.5, 0);
        // The handler is called with window handle 2, which is not the game window, so this press
        // is ignored; the key repeat that follows is ignored too.
        call(new KeyboardMixin(), "prireno$jump", 2L, GLFW_PRESS, new KeyEvent(SPACE, 0, 0), new CallbackInfo("keyPress", false));
        key(g, SPACE, GLFW_REPEAT);
        g.tick(2);
        assertFalse(powered(g));
        key(g, SPACE, GLFW_PRESS);
        g.tick(1);
        assertTrue(powered(g));
    }

    @Test
    void glideCostAndConditions() throws Exception {
        // The glide cost falls with the efficiency level, 12, 11, 9 and 8 for levels 0 to 3.
        int[] glideCost = {12, 11, 9, 8};
        for (int level = 0; level < 4; level++) {
            ItemStack pack = Game.pack(0);
            PackUpgrades.setLevel(pack, Track.EFFICIENCY, level);
            assertEquals(glideCost[level], JetpackFlight.cost(pack), "efficiency " + level);
        }
        Game g = new Game();
        // The player is built with the glide mixin woven in, so its handler can be called directly
        // with a cancellable callback.
        Player p = LoadAndFlightTest.woven(JetpackGlideMixin.class, g.level);
        ItemStack pack = Game.pack(100);
        PackData.putBoolean(pack, "JetGlide", true);
        p.setItemSlot(EquipmentSlot.CHEST, pack);
        p.startFallFlying();
        CallbackInfo info = new CallbackInfo("updateFallFlying", true);
        call(p, "prireno$keepAuthorizedGlide", info);
        assertTrue(info.isCancelled(), "JetpackGlideMixin keeps an allowed glide");
        // Each line changes one condition: ground, no energy (which creative overrides),
        // levitation or riding each forbids gliding.
        p.setOnGround(true); assertFalse(canGlide(p));
        p.setOnGround(false); energy(pack, 0); assertFalse(canGlide(p));
        p.setGameMode(GameType.CREATIVE); assertTrue(canGlide(p));
        p.addEffect(MobEffects.LEVITATION); assertFalse(canGlide(p));
        p.removeEffect(MobEffects.LEVITATION);
        p.startRiding(g.player); assertFalse(canGlide(p));
        p.stopRiding();
        // The block at the player's position at the origin decides: water, lava or a ladder forbid
        // gliding and only air allows it.
        for (Block block : new Block[] {Blocks.WATER, Blocks.LAVA, Blocks.LADDER, Blocks.AIR}) {
            g.level.setBlock(BlockPos.containing(0, 0, 0), block.defaultBlockState(), Block.UPDATE_ALL);
            assertEquals(block == Blocks.AIR, canGlide(p), block.toString());
        }
        p.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY); assertFalse(canGlide(p));
    }

    @Test
    void upgradeTablesAndEnergyClampToTheirRanges() {
        int[] capacity = {9000, 12000, 16000, 22000}, cost = {8, 7, 6, 5}, rate = {20, 25, 30, 35};
        double[] acceleration = {0.105, 0.120, 0.135, 0.150}, speed = {0.22, 0.30, 0.38, 0.46}, boost = {0.36, 0.46, 0.58, 0.70};
        // Every track is set to the same level, so one row of each table is read per pass; the
        // boosted cost is three times the base cost.
        for (int level = 0; level < 4; level++) {
            ItemStack pack = Game.pack(0);
            for (Track track : Track.values()) PackUpgrades.setLevel(pack, track, level);
            assertEquals(capacity[level], PackUpgrades.capacity(pack));
            assertEquals(cost[level], PackUpgrades.cost(pack, false));
            assertEquals(3 * cost[level], PackUpgrades.cost(pack, true));
            assertEquals(rate[level], PackUpgrades.chargeRate(pack));
            assertEquals(acceleration[level], PackUpgrades.thrustAcceleration(pack), 1e-12);
            assertEquals(speed[level], PackUpgrades.speedCap(pack, false), 1e-12);
            assertEquals(boost[level], PackUpgrades.speedCap(pack, true), 1e-12);
        }
        ItemStack pack = Game.pack(0);
        // Raw NBT holds out-of-range levels: thrust 9 reads back as 3, and capacity -4 reads as 0,
        // giving 9000.
        CompoundTag root = PackData.copy(pack), upgrades = new CompoundTag();
        upgrades.putInt("thrust", 9);
        upgrades.putInt("capacity", -4);
        root.put(PackUpgrades.NBT_KEY, upgrades);
        PackData.set(pack, root);
        assertEquals(3, PackUpgrades.level(pack, Track.THRUST));
        assertEquals(9000, PackUpgrades.capacity(pack));
        // setLevel also clamps on write (7 becomes 3, -1 becomes 0), and only the four track keys
        // are stored.
        PackUpgrades.setLevel(pack, Track.EFFICIENCY, 7);
        PackUpgrades.setLevel(pack, Track.CHARGING, -1);
        CompoundTag stored = PackData.copy(pack).getCompoundOrEmpty(PackUpgrades.NBT_KEY);
        assertEquals(Set.of("thrust", "capacity", "efficiency", "charging"), stored.keySet());
        assertEquals(3, stored.getIntOr("thrust", -9));
        assertEquals(3, stored.getIntOr("efficiency", -9));
        assertEquals(0, stored.getIntOr("charging", -9));
        ItemStack kept = Game.pack(5000);
        PackUpgrades.setLevel(kept, Track.CAPACITY, 3);
        assertEquals(5000, energy(kept), "setLevel keeps the energy");
        // At capacity level 3 the pack holds 20000; dropping to level 1 cuts the stored value to
        // its 12000 capacity.
        energy(kept, 20_000);
        PackUpgrades.setLevel(kept, Track.CAPACITY, 1);
        assertEquals(12_000, PackData.getInt(kept, "Energy"), "kept, stored within the new capacity");
        // Reading clamps raw values into 0 to capacity (50000 reads as 9000, -5 as 0), and writing
        // clamps the same way.
        PackData.putInt(pack, "Energy", 50_000);
        assertEquals(9000, energy(pack));
        PackData.putInt(pack, "Energy", -5);
        assertEquals(0, energy(pack));
        energy(pack, 99_999);
        assertEquals(9000, PackData.getInt(pack, "Energy"));
        energy(pack, -3);
        assertEquals(0, PackData.getInt(pack, "Energy"));
    }

    @Test
    void equipmentSyncPolicyAllowsOnlyEnergyChanges() {
        ItemStack before = Game.pack(5000);
        PackData.putBoolean(before, "JetActive", true);
        ItemStack after = before.copy();
        energy(after, 4000);
        assertTrue(energyOnly(before, after));
        // Each copy changes one thing: another key, an added key, a missing JetActive key, energy
        // reaching zero, or the stack count.
        ItemStack changed = after.copy(), added = after.copy(), removed = Game.pack(4000), empty = before.copy(), two = after.copy();
        PackData.putBoolean(changed, "JetActive", false);
        PackData.putBoolean(added, "JetGlide", true);
        energy(empty, 0);
        two.setCount(2);
        assertFalse(energyOnly(before, changed), "other key changed");
        assertFalse(energyOnly(before, added), "key added");
        assertFalse(energyOnly(before, removed), "key removed");
        assertFalse(energyOnly(before, empty), "charged to empty");
        assertFalse(energyOnly(empty, before), "empty to charged");
        assertFalse(energyOnly(before, two), "count");
        assertFalse(energyOnly(new ItemStack(Items.REDSTONE), new ItemStack(Items.REDSTONE)), "not a pack");
    }
}
