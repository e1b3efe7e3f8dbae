/*
 * Drives the mod end to end, starting a fresh Game for each test. It covers registry and
 * client-hook lookups, wearing the pack by right-click, tooltip text and colour, the redstone
 * refill key, and flight driven by simulated key events. Key input goes through key(), which calls
 * KeyboardMixin's private handler by reflection and then the vanilla keyboard handler, so
 * double-tap and hold behave as in play. Energy and position are checked after a counted number of
 * Game.tick calls, so most expectations are a per-tick rate times the ticks run. Equipment-sync
 * batching is tested on Player subclasses rebuilt from mixin bytecode by woven().
 */
package dev.prireno;

import static dev.prireno.Prireno.energy;
import static net.minecraft.core.registries.BuiltInRegistries.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import dev.prireno.mixin.EquipmentSyncMixin;
import dev.prireno.mixin.KeyboardMixin;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.special.SpecialModelRenderers;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** The mod loads, the pack is worn, refilled and flown through the player's inputs. */
class LoadAndFlightTest {
    /**
     * GLFW key codes for jump and sprint. In the sprint test a second SPRINT press ends the glide.
     */
    static final int SPACE = GLFW_KEY_SPACE, SPRINT = GLFW_KEY_LEFT_CONTROL;

    /**
     * Every registry lookup below resolves in the prireno namespace, so id("jetpack") names
     * prireno:jetpack.
     */
    static Identifier id(String path) { return Identifier.fromNamespaceAndPath("prireno", path); }

    /** A key event as the game delivers it: KeyboardMixin's handler at the head of keyPress, then keyPress. */
    static void key(Game g, int key, int action) {
        // Only the key code is set; scancode and modifiers are zero, so no modifier key is held.
        KeyEvent event = new KeyEvent(key, 0, 0);
        long window = g.mc.getWindow().handle();
        // The callback is built non-cancellable, so after the handler returns normally keyPress
        // below always runs.
        call(new KeyboardMixin(), "prireno$jump", window, action, event, new CallbackInfo("keyPress", false));
        g.mc.keyboardHandler.keyPress(window, action, event);
    }

    /** A worn, charged pack and a double tap of jump on the ground, jump left held. */
    static Game launched(int energy) {
        Game g = new Game();
        g.wear(Game.pack(energy));
        // Jump is still pressed after doubleTap, and that hold keeps thrust on until a test sends
        // a release.
        doubleTap(g);
        return g;
    }

    static void doubleTap(Game g) {
        // Press, release, press, with the last press left down, so callers must send the release
        // themselves.
        key(g, SPACE, GLFW_PRESS);
        key(g, SPACE, GLFW_RELEASE);
        key(g, SPACE, GLFW_PRESS);
    }

    /** Runs a mixin's private handler, as the woven target would. */
    static void call(Object target, String name, Object... args) {
        try {
            // Matches by name among the class's own declared methods and takes the first one.
            // Parameter types are not checked, so args must fit that method's order exactly.
            Method m = Stream.of(target.getClass().getDeclaredMethods()).filter(x -> x.getName().equals(name)).findFirst().orElseThrow();
            // The handlers are private, so access checks are lifted before invoke.
            m.setAccessible(true);
            m.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            // invoke wraps anything the handler throws in InvocationTargetException, a
            // ReflectiveOperationException, so handler failures also fail the test here.
            throw new AssertionError(e);
        }
    }

    /** The mixin's bytecode rebased on Player, as weaving would (the stand-in applies no mixins): `this` is a player. */
    static Player woven(Class<?> mixin, Level level) throws Exception {
        // Internal name and descriptor for Player's (Level, UUID) constructor, which the generated
        // constructor forwards to.
        String base = "net/minecraft/world/entity/player/Player", init = "(Lnet/minecraft/world/level/Level;Ljava/util/UUID;)V";
        // COMPUTE_MAXS lets ASM work out stack and local sizes, which is why the new constructor
        // ends with visitMaxs(0, 0).
        ClassWriter out = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        new ClassReader(mixin.getResourceAsStream(mixin.getSimpleName() + ".class")).accept(new ClassVisitor(Opcodes.ASM9, out) {
            @Override public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                // Keeps the mixin's name and interfaces but swaps its superclass for Player.
                super.visit(version, access, name, signature, base, interfaces);
                // Adds a public (Level, UUID) constructor. visit runs before any member is copied,
                // so this constructor is emitted first.
                MethodVisitor m = super.visitMethod(Opcodes.ACC_PUBLIC, "<init>", init, null, null);
                m.visitCode();
                // Loads this, the Level and the UUID (locals 0 to 2) for the super constructor
                // call.
                for (int i = 0; i < 3; i++) m.visitVarInsn(Opcodes.ALOAD, i);
                m.visitMethodInsn(Opcodes.INVOKESPECIAL, base, "<init>", init, false);
                m.visitInsn(Opcodes.RETURN);
                m.visitMaxs(0, 0);
                m.visitEnd();
            }
            @Override public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
                // Drops every constructor the mixin declares, so the generated one is the only
                // constructor and getConstructor(Level, UUID) finds it.
                return name.equals("<init>") ? null : super.visitMethod(access, name, desc, signature, exceptions);
            }
        }, 0);
        byte[] bytes = out.toByteArray();
        // A throwaway loader whose parent is the mixin's loader defines the rewritten bytes under
        // the mixin's own name. Player and game classes still resolve through the parent.
        Class<?> type = new ClassLoader(mixin.getClassLoader()) {
            Class<?> define() { return defineClass(mixin.getName(), bytes, 0, bytes.length); }
        }.define();
        // Each call defines a new class and one instance with a random UUID, so the server and
        // client test players share no state.
        return (Player) type.getConstructor(Level.class, UUID.class).newInstance(level, UUID.randomUUID());
    }

    @Test
    void modLoadsEveryRegistryEntryAndClientHook() {
        Game g = new Game();
        // Each registered object must be the very instance held in the mod's static field.
        assertSame(Prireno.PACK, ITEM.getValue(id("jetpack")));
        assertSame(Prireno.EXHAUST_SMOKE, PARTICLE_TYPE.getValue(id("exhaust_smoke")));
        List<SimpleParticleType> downwash = List.of(DownwashParticles.DIRT, DownwashParticles.SAND, DownwashParticles.RED_SAND,
                DownwashParticles.STONE, DownwashParticles.SNOW, DownwashParticles.MIST, DownwashParticles.GRIT,
                DownwashParticles.FLAKE, DownwashParticles.DROPLET, DownwashParticles.RIPPLE);
        String[] names = {"dirt", "sand", "red_sand", "stone", "snow", "mist", "grit", "flake", "droplet", "ripple"};
        // Names follow the order of the downwash list, so each type is checked under its own
        // downwash_ id.
        for (int i = 0; i < names.length; i++) assertSame(downwash.get(i), PARTICLE_TYPE.getValue(id("downwash_" + names[i])));
        // Ten distinct values rule out two fields pointing at one registration.
        assertEquals(10, downwash.stream().distinct().count());
        // Sound events are compared by registry key, in order.
        assertEquals(List.of(id("jetpack_loop"), id("charger_loop"), id("upgrade_loop"), id("upgrade_complete")),
                List.of(MachineSounds.JETPACK, MachineSounds.CHARGER, MachineSounds.UPGRADE, MachineSounds.COMPLETE).stream()
                        .map(s -> SOUND_EVENT.getKey(s)).toList());
        // The charger and the station each register a main block and a part block.
        assertEquals(List.of(ChargerRegistry.BLOCK, ChargerRegistry.PART, UpgradeStationRegistry.BLOCK, UpgradeStationRegistry.PART),
                Stream.of("coal_charger", "charger_part", "upgrade_station", "upgrade_station_part").map(n -> BLOCK.getValue(id(n))).toList());
        for (String n : List.of("coal_charger", "upgrade_station")) {
            Object block = BLOCK.getValue(id(n)), entity = BLOCK_ENTITY_TYPE.getValue(id(n));
            // Each machine's block item must place that same block.
            assertSame(block, ((BlockItem) ITEM.getValue(id(n))).getBlock());
            assertSame(n.equals("coal_charger") ? ChargerRegistry.ENTITY : UpgradeStationRegistry.ENTITY, entity);
            assertSame(n.equals("coal_charger") ? ChargerRegistry.SCREEN : UpgradeStationRegistry.SCREEN, MENU.getValue(id(n)));
            // A renderer must be bound to each machine's block entity type.
            assertNotNull(BlockEntityRenderers.get((BlockEntityType<?>) entity));
        }
        // Client side: key, screens, particle providers, layer, item renderer, tick listeners.
        assertTrue(g.mc.options.keyMappings.contains(ForgeClientHooks.CHARGE));
        assertEquals(GLFW_KEY_R, ForgeClientHooks.CHARGE.getKey().value());
        // Both loader hook classes must default the charge key to R.
        assertEquals(GLFW_KEY_R, NeoClientHooks.CHARGE.getKey().value());
        assertInstanceOf(ChargerScreen.class, MenuScreens.create(ChargerRegistry.SCREEN, g.mc, 1, Component.literal("c")));
        assertInstanceOf(UpgradeStationScreen.class, MenuScreens.create(UpgradeStationRegistry.SCREEN, g.mc, 2, Component.literal("u")));
        // Clears any screen and container menu the screen creation left behind, so the ticks later
        // in this test run with neither open.
        g.mc.setScreen(null);
        g.client.containerMenu = null;
        for (SimpleParticleType type : Stream.concat(downwash.stream(), Stream.of(Prireno.EXHAUST_SMOKE)).toList())
            assertNotNull(g.mc.particleEngine.createParticle(type, 0.5, 66, 0.5, 0, 0, 0), type.toString());
        for (PlayerModelType skin : PlayerModelType.values())
            assertTrue(EntityRenderers.getPlayerRenderer(skin).layers().stream().anyMatch(l -> l instanceof JetpackFeature));
        assertSame(JetpackItemRenderer.Unbaked.CODEC, SpecialModelRenderers.ID_MAPPER.get(id("jetpack")));
        g.wear(Game.pack(100));
        // Creative flight is set on the client while the pack is worn, then one tick runs.
        g.client.getAbilities().flying = true;
        g.tick(1);
        assertFalse(g.client.getAbilities().flying, "PrirenoClient's start-tick listener cancels creative flight");
    }

    @Test
    void rightClickWearsThePackUnlessTheChestIsTaken() {
        Game g = new Game();
        g.player.getInventory().setItem(g.player.getInventory().selected, Game.pack(4000));
        // Using the held pack moves it into the empty chest slot with its 4000 energy and empties
        // the hand.
        assertEquals(InteractionResult.SUCCESS, g.mc.gameMode.useItem(InteractionHand.MAIN_HAND));
        assertEquals(4000, energy(g.chest()));
        assertTrue(g.player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty());
        g.tick(1);
        // After one tick the worn pack shows on the client too.
        assertTrue(g.client.getItemBySlot(EquipmentSlot.CHEST).is(Prireno.PACK));
        ItemStack second = Game.pack(10);
        g.player.getInventory().setItem(g.player.getInventory().selected, second);
        // With the chest taken, use passes: the held stack stays the same instance with count 1,
        // and the worn pack keeps 4000.
        assertEquals(InteractionResult.PASS, g.mc.gameMode.useItem(InteractionHand.MAIN_HAND));
        assertSame(second, g.player.getItemInHand(InteractionHand.MAIN_HAND));
        assertEquals(1, second.getCount());
        assertEquals(4000, energy(g.chest()));
    }

    @Test
    void tooltipShowsEnergyTracksAndHintsFromTheLangFile() {
        ItemStack pack = Game.pack(0);
        PackUpgrades.setLevel(pack, PackUpgrades.Track.CAPACITY, 3);
        PackUpgrades.setLevel(pack, PackUpgrades.Track.THRUST, 2);
        // 11000 of the 22000 capacity at capacity level 3 reads as 50%.
        energy(pack, 11_000);
        List<Component> lines = pack.getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL);
        // Order: name, subtitle, energy, the four tracks as level / 3, then three hints. The
        // energy entry, at index 2, is the one whose colour is tested.
        assertEquals(List.of("Jetpack", "Player Jetpack", "Energy: 50%", "Thrust: 2 / 3", "Capacity: 3 / 3", "Efficiency: 0 / 3",
                "Charging: 0 / 3", "Double-tap jump to take off, hold jump to climb", "Sprint in the air to glide",
                "Press R to refill with redstone"), lines.stream().map(Component::getString).toList());
        assertEquals(ChatFormatting.AQUA, lines.get(2).getStyle().getColor());
        // 22000 capacity: 10% and below red, 25% and below gold (integer percent).
        int[] energy = {2200, 2419, 2420, 5500, 5719, 5720};
        // Pairs straddle each threshold by integer percent: 2419 is 10.99%, read as 10 and red;
        // 2420 is 11, gold. 5719 is 25.99%, read as 25, gold; 5720 is 26, aqua.
        ChatFormatting[] colour = {ChatFormatting.RED, ChatFormatting.RED, ChatFormatting.GOLD, ChatFormatting.GOLD, ChatFormatting.GOLD, ChatFormatting.AQUA};
        for (int i = 0; i < energy.length; i++) {
            energy(pack, energy[i]);
            assertEquals(colour[i], pack.getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL).get(2).getStyle().getColor(), "energy " + energy[i]);
        }
    }

    @Test
    void chargeKeyUsesOneRedstoneForThreeThousand() {
        Game g = new Game();
        g.wear(Game.pack(1000));
        // Redstone is in two slots with 2 each. One press takes one from slot 2 and leaves slot 5
        // alone, adding 3000 to 1000.
        g.player.getInventory().setItem(2, new ItemStack(Items.REDSTONE, 2));
        g.player.getInventory().setItem(5, new ItemStack(Items.REDSTONE, 2));
        // Sound count taken first, so exactly one new sound is checked.
        int sounds = g.level.playedSounds().size();
        key(g, GLFW_KEY_R, GLFW_PRESS);
        g.tick(1);
        assertEquals(4000, energy(g.chest()));
        assertEquals(1, g.player.getInventory().getItem(2).getCount());
        assertEquals(2, g.player.getInventory().getItem(5).getCount());
        assertEquals(sounds + 1, g.level.playedSounds().size());
        assertSame(SoundEvents.RESPAWN_ANCHOR_CHARGE, g.level.playedSounds().get(sounds).sound());
    }

    @Test
    void doubleTapFliesAndSpendsEnergyEachTick() {
        Game g = launched(5000);
        g.tick(5);
        // Five ticks at 8 each cost 40.
        assertEquals(5000 - 5 * 8, energy(g.chest()));
        assertTrue(Prireno.isPoweredFlight(g.player));
        assertTrue(PackData.getBoolean(g.chest(), "JetActive"));
        // JetActive is set on the server stack and reaches the client's copy.
        assertTrue(PackData.getBoolean(g.client.getItemBySlot(EquipmentSlot.CHEST), "JetActive"));
        // Climb is a steady 0.22 per tick from y 64, so y is 65.1 after five ticks, and fall
        // distance stays at zero.
        assertEquals(64 + 5 * 0.22, g.player.getY(), 1e-6);
        assertEquals(0, g.player.fallDistance);
        key(g, SPACE, GLFW_RELEASE);
        // After release, two ticks clear powered flight and JetActive, and energy stays at 4960.
        g.tick(2);
        assertFalse(Prireno.isPoweredFlight(g.player));
        assertFalse(PackData.getBoolean(g.chest(), "JetActive"));
        assertEquals(5000 - 5 * 8, energy(g.chest()), "releasing jump stops the spending");
    }

    @Test
    void sprintInTheAirGlidesAtOneAndAHalfTimesTheCost() {
        Game g = launched(5000);
        // Four ticks of climbing before sprint, so the player is airborne when the glide starts.
        g.tick(4);
        key(g, SPRINT, GLFW_PRESS);
        g.tick(2);
        assertTrue(g.player.isFallFlying());
        assertTrue(JetpackFlight.selected(g.player));
        assertTrue(PackData.getBoolean(g.chest(), "JetBoost"));
        // Energy and z are taken after the glide starts. Four gliding ticks then cost 12 each, 48
        // in total, 1.5 times plain thrust's 8.
        int energy = energy(g.chest());
        double z = g.client.getZ();
        g.tick(4);
        assertEquals(energy - 4 * 12, energy(g.chest()));
        assertTrue(g.client.getZ() - z > 0.5, "thrust carries the glider along its look (south)");
        // A second sprint press toggles the glide off, and with jump still held the pack returns
        // to thrust.
        key(g, SPRINT, GLFW_PRESS);
        g.tick(1);
        assertFalse(g.player.isFallFlying());
        assertFalse(PackData.getBoolean(g.chest(), "JetBoost"));
        assertTrue(PackData.getBoolean(g.chest(), "JetActive"), "back to plain thrust while jump is held");
    }

    @Test
    void jumpKeysLaunchThrustSendAndResetOnLanding() {
        Game g = new Game();
        g.wear(Game.pack(5000));
        key(g, SPACE, GLFW_PRESS);
        // A single press leaves vertical motion negative, so nothing launched.
        assertTrue(g.client.getDeltaMovement().y < 0, "one press is no launch");
        key(g, SPACE, GLFW_RELEASE);
        key(g, SPACE, GLFW_PRESS);
        // The second press sets vertical speed to exactly 0.22 at once. Six ticks then add 6 ×
        // 0.22 = 1.32 to y.
        assertEquals(0.22, g.client.getDeltaMovement().y, 1e-9);
        double y = g.client.getY();
        g.tick(6);
        assertEquals(y + 6 * 0.22, g.client.getY(), 1e-9);
        // Control goes up every other tick: 10 ticks, 5 packets (counted by the server's packet guard).
        FlightPacketGuard.remove(g.player.getUUID());
        g.tick(10);
        int left = 0;
        while (FlightPacketGuard.allow(g.player.getUUID(), false)) left++;
        assertEquals(60 - 5, left);
        // Cleared again so the drained budget refuses no later packets.
        FlightPacketGuard.remove(g.player.getUUID());
        key(g, SPACE, GLFW_RELEASE);
        // Forty ticks with jump released bring the player back to the ground.
        g.tick(40);
        assertTrue(g.client.onGround());
        key(g, SPACE, GLFW_PRESS);
        g.tick(2);
        // After landing, a press is only a first tap, so y stays at 64.
        assertEquals(64, g.client.getY(), 1e-9, "landing ended the flight: one press no longer lifts");
        assertFalse(Prireno.isPoweredFlight(g.player));
    }

    @Test
    void energyOnlyEquipmentChangesAreBatchedOnTheServer() throws Exception {
        Game g = new Game();
        // after differs from before only in energy; other also carries JetActive.
        ItemStack before = Game.pack(5000), after = Game.pack(4990), other = Game.pack(4990);
        PackData.putBoolean(other, "JetActive", true);
        Player server = woven(EquipmentSyncMixin.class, g.level), client = woven(EquipmentSyncMixin.class, g.mc.level);
        // tickCount 1 is not a multiple of 4, so the server handler holds back an energy-only
        // change.
        server.tickCount = client.tickCount = 1;
        assertEquals(Boolean.FALSE, batch(server, before, after), "energy-only change held back");
        assertNull(batch(server, before, other), "other data goes through");
        assertNull(batch(client, before, after), "the client is never held back");
        // At tickCount 4 the same energy-only change passes through.
        server.tickCount = 4;
        assertNull(batch(server, before, after), "every fourth tick goes through");
    }

    static Boolean batch(Player self, ItemStack previous, ItemStack current) {
        // Cancellable, like the injection point. The handler holds a change back by cancelling
        // with a return value.
        CallbackInfoReturnable<Boolean> result = new CallbackInfoReturnable<>("equipmentHasChanged", true);
        call(self, "prireno$batchBatteryEquipment", previous, current, result);
        // null means the callback was not cancelled, so the vanilla comparison would run.
        // Otherwise the handler's forced result is returned.
        return result.isCancelled() ? result.getReturnValue() : null;
    }

    @Test
    void creativeTabsHoldPackAndMachines() {
        new Game();
        // Each tab must list exactly these items, in this order.
        assertEquals(List.of(Prireno.PACK), CreativeModeTabs.tab(CreativeModeTabs.TOOLS_AND_UTILITIES).getDisplayItems().stream().map(ItemStack::getItem).toList());
        assertEquals(List.of(ChargerRegistry.BLOCK.asItem(), UpgradeStationRegistry.BLOCK.asItem()),
                CreativeModeTabs.tab(CreativeModeTabs.FUNCTIONAL_BLOCKS).getDisplayItems().stream().map(ItemStack::getItem).toList());
    }
}
