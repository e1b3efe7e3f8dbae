/*
 * Runs the server side of a wearable jetpack. The constructor registers the pack item, an exhaust
 * particle and the mod's hooks. Control and ground-tap packets from clients fill per-player maps
 * keyed by UUID. Each server tick reads those maps to decide whether the jet fires, drains energy
 * stored on the chest-slot stack, and records the result in POWERED, which isPoweredFlight
 * exposes. Session state is dropped on a dimension change, through clearSession, and entirely when
 * the server stops.
 */
package dev.prireno;

import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.slf4j.Logger;

@Mod(Prireno.MOD_ID)
public final class Prireno {
    private static final Logger LOGGER = LogUtils.getLogger();
    public static final String MOD_ID = "prireno";
    public static final CustomPacketPayload.Type<VanguardPayloads.Control> CONTROL = VanguardPayloads.CONTROL_ID;
    public static final CustomPacketPayload.Type<VanguardPayloads.GroundTap> GROUND_TAP = VanguardPayloads.GROUND_TAP_ID;
    public static SimpleParticleType EXHAUST_SMOKE;
    public static final int CAPACITY = 22_000;
    public static Item PACK;

    /**
     * Holds the latest control flags and the game tick they arrived on; tick() rejects inputs that
     * are 15 or more ticks old.
     */
    private record Input(boolean thrust, boolean boost, boolean hover, boolean glide, long tick) { }

    /**
     * These maps are static, so they are shared by every player on the server and keyed by UUID.
     */
    private static final Map<UUID, Input> INPUT = new HashMap<>();
    /**
     * ARMED holds players whose hover is armed; only receiveControl adds to it, and both a
     * released hover and an invalid tick remove from it.
     */
    private static final Set<UUID> ARMED = new HashSet<>();
    /**
     * GROUND_START holds the game time of the last accepted ground tap, which opens a 12-tick
     * arming window.
     */
    private static final Map<UUID, Long> GROUND_START = new HashMap<>();
    private static final Set<UUID> POWERED = new HashSet<>();
    /**
     * LAST_Y holds the previous tick's Y so that vertical motion can be measured from real
     * movement.
     */
    private static final Map<UUID, Double> LAST_Y = new HashMap<>();
    private static final Map<UUID, ResourceKey<Level>> LAST_DIMENSION = new HashMap<>();

    /**
     * Client-only hooks are attached only on the client dist. EXHAUST_SMOKE and PACK are assigned
     * inside the suppliers given to register, so they hold values only after those suppliers run.
     */
    public Prireno(FMLJavaModLoadingContext context) {
        LOGGER.info("Loading Player Jetpack for Forge 26.3");
        BusGroup modBus = context.getModBusGroup();
        NeoRegistries.attach(modBus);
        NeoCreativeTabs.attach();
        NeoNetworking.attach();
        MachineSounds.init();
        ChargerRegistry.init();
        UpgradeStationRegistry.init();
        DownwashParticles.init();
        NeoRegistries.register(BuiltInRegistries.PARTICLE_TYPE, id("exhaust_smoke"), () -> EXHAUST_SMOKE = new SimpleParticleType(false));
        NeoRegistries.register(BuiltInRegistries.ITEM, id("jetpack"), () -> PACK = createPack());
        NeoServerHooks.attach();
        if (FMLEnvironment.dist.isClient()) {
            ForgeClientHooks.attach(modBus);
            NeoClientEvents.attach();
        }
    }

    private static Identifier id(String path) { return Identifier.fromNamespaceAndPath(MOD_ID, path); }

    private static Item createPack() {
        return new Item(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id("jetpack"))).stacksTo(1).fireResistant()) {
            @Override
            public InteractionResult use(Level world, Player player, InteractionHand hand) {
                // The stack is copied into an empty chest slot and the held stack shrunk, which
                // moves the single pack; an occupied chest slot gives PASS.
                ItemStack stack = player.getItemInHand(hand);
                if (player.getItemBySlot(EquipmentSlot.CHEST).isEmpty()) {
                    player.setItemSlot(EquipmentSlot.CHEST, stack.copy());
                    stack.shrink(1);
                    return InteractionResult.SUCCESS;
                }
                return InteractionResult.PASS;
            }

            @Override
            public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> add, TooltipFlag type) {
                add.accept(Component.literal("Player Jetpack").withStyle(ChatFormatting.AQUA));
                // Integer percent: 5500 of 22000 gives 25, which shows gold; 10 or below is red,
                // and above 25 is aqua.
                int charge = energy(stack) * 100 / PackUpgrades.capacity(stack);
                add.accept(Component.translatable("tooltip.prireno.energy", charge + "%").withStyle(charge <= 10 ? ChatFormatting.RED : charge <= 25 ? ChatFormatting.GOLD : ChatFormatting.AQUA));
                for (var track : PackUpgrades.Track.values()) {
                    add.accept(Component.translatable("tooltip.prireno.upgrade." + track.id(), PackUpgrades.level(stack, track), PackUpgrades.MAX_LEVEL).withStyle(ChatFormatting.GRAY));
                }
                add.accept(Component.translatable("tooltip.prireno.controls").withStyle(ChatFormatting.DARK_GRAY));
                add.accept(Component.translatable("tooltip.prireno.glide").withStyle(ChatFormatting.DARK_GRAY));
                add.accept(Component.translatable("tooltip.prireno.charge").withStyle(ChatFormatting.DARK_GRAY));
            }
        };
    }

    public static boolean isPoweredFlight(ServerPlayer player) { return POWERED.contains(player.getUUID()); }
    /**
     * Clamps the stored value to 0..capacity on read, so 25000 with a capacity of 22000 reads as
     * 22000 and a negative value reads as 0.
     */
    public static int energy(ItemStack stack) { return Math.max(0, Math.min(PackUpgrades.capacity(stack), PackData.getInt(stack, "Energy"))); }
    /**
     * The write is clamped the same way, so any overcharge past capacity is discarded.
     */
    public static void energy(ItemStack stack, int value) { PackData.putInt(stack, "Energy", Math.max(0, Math.min(PackUpgrades.capacity(stack), value))); }

    /**
     * The server checks the grounded state itself, so a tap sent while airborne does not open the
     * arming window.
     */
    static void receiveGroundTap(ServerPlayer player) {
        if (!FlightPacketGuard.allow(player.getUUID(), true)) {
            return;
        }
        if (player.onGround() && player.isAlive() && !player.isSpectator() && player.getItemBySlot(EquipmentSlot.CHEST).is(PACK)) {
            GROUND_START.put(player.getUUID(), player.level().getGameTime());
        }
    }

    static void receiveControl(ServerPlayer player, VanguardPayloads.Control payload) {
        if (!FlightPacketGuard.allow(player.getUUID(), false)) {
            return;
        }
        boolean thrust = payload.thrust();
        boolean boost = payload.boost();
        boolean hover = payload.hover();
        boolean charge = payload.charge();
        boolean glide = payload.glide();
        // Releasing hover disarms at once, so thrust needs a fresh arming.
        if (!hover) {
            ARMED.remove(player.getUUID());
        } else if (player.getItemBySlot(EquipmentSlot.CHEST).is(PACK) && player.isAlive() && !player.isSpectator()) {
            // With no tap recorded, the Long.MIN_VALUE / 2 default makes age huge without
            // overflowing, so the window check fails. With a tap at 1000 and control at 1008, age
            // is 8, which is inside 0..12.
            long age = player.level().getGameTime() - GROUND_START.getOrDefault(player.getUUID(), Long.MIN_VALUE / 2);
            // Arm when grounded, shortly after a ground tap, or when thrusting during a fall
            if (player.onGround() || (age >= 0 && age <= 12) || (thrust && player.fallDistance > 0 && !player.isInWater() && !player.isFallFlying() && !player.isPassenger())) {
                ARMED.add(player.getUUID());
                // The tap is consumed once it has armed hover.
                GROUND_START.remove(player.getUUID());
            }
        }
        // Stored even when hover is off; tick uses the timestamp to treat silence from the client
        // as no input.
        INPUT.put(player.getUUID(), new Input(thrust, boost, hover, glide, player.level().getGameTime()));
        if (charge) {
            ItemStack pack = player.getItemBySlot(EquipmentSlot.CHEST);
            // Only one redstone is used per charge packet, because of the break, and none is taken
            // in creative. Adding 3000 to 20000 at a capacity of 22000 stores 22000.
            if (pack.is(PACK) && energy(pack) < PackUpgrades.capacity(pack)) {
                for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                    ItemStack fuel = player.getInventory().getItem(i);
                    if (fuel.is(Items.REDSTONE)) {
                        if (!player.isCreative()) {
                            fuel.shrink(1);
                        }
                        energy(pack, energy(pack) + 3000);
                        player.playSound(SoundEvents.RESPAWN_ANCHOR_CHARGE, 0.5F, 1.5F);
                        break;
                    }
                }
            }
        }
    }

    static void serverTick(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            tick(player);
        }
    }

    private static void tick(ServerPlayer player) {
        UUID id = player.getUUID();
        ResourceKey<Level> dimension = player.level().dimension();
        // put returns the previous dimension. On a change the session is cleared, but the new
        // dimension stays recorded.
        ResourceKey<Level> previousDimension = LAST_DIMENSION.put(id, dimension);
        if (previousDimension != null && !previousDimension.equals(dimension)) {
            clearSession(player);
        }
        Double lastY = LAST_Y.put(id, player.getY());
        // Uses the real Y change since the last tick, and falls back to velocity on the first
        // tick.
        double motionY = lastY == null ? player.getDeltaMovement().y : player.getY() - lastY;
        ItemStack stack = player.getItemBySlot(EquipmentSlot.CHEST);
        Input input = INPUT.get(id);
        // If the client stops sending, input expires after 15 ticks and the jet cuts out.
        // Fall-flying is allowed only when JetpackFlight selects it.
        boolean valid = stack.is(PACK) && input != null && player.level().getGameTime() - input.tick() < 15 && !player.isSpectator() && (!player.isFallFlying() || JetpackFlight.selected(player)) && !player.isPassenger() && !player.isInWater() && !player.isDeadOrDying();
        // Called every tick, with false whenever the input is invalid, so glide state is cleared
        // on the server too.
        boolean glide = JetpackFlight.updateServer(player, valid && input.glide());
        if (!valid) ARMED.remove(id);
        // Firing needs thrust plus either glide or armed hover.
        boolean active = valid && (glide || ARMED.contains(id)) && input.thrust();
        int cost = glide ? JetpackFlight.cost(stack) : PackUpgrades.cost(stack, false);
        boolean firing = active && (player.isCreative() || energy(stack) >= cost);
        // Each flag is written only when it changes, so the stack data is not rewritten every
        // tick.
        if (stack.is(PACK) && PackData.getBoolean(stack, "JetActive") != firing) PackData.putBoolean(stack, "JetActive", firing);
        if (stack.is(PACK) && PackData.getBoolean(stack, "JetBoost") != (firing && glide)) PackData.putBoolean(stack, "JetBoost", firing && glide);
        if (firing) {
            POWERED.add(id);
            player.setNoGravity(false);
            if (!player.isCreative()) {
                // Drains the glide or hover cost once per firing tick.
                energy(stack, energy(stack) - cost);
            }
            // Fall distance resets only while descending no faster than 0.3 per tick, so a fast
            // drop under thrust still builds fall damage.
            if (motionY >= -0.3) {
                player.fallDistance = 0.0;
            }
        } else {
            restoreGravity(player);
        }
    }

    /**
     * Gravity is restored for each online player before all shared maps are emptied.
     */
    static void serverStopping(MinecraftServer server) {
        for (var player : server.getPlayerList().getPlayers()) {
            restoreGravity(player);
            JetpackFlight.disconnect(player);
        }
        INPUT.clear(); ARMED.clear(); LAST_Y.clear(); LAST_DIMENSION.clear(); GROUND_START.clear(); FlightPacketGuard.clear(); JetpackFlight.clear();
    }
    /**
     * LAST_DIMENSION is kept so that dimension tracking continues; clearDimension removes it
     * separately.
     */
    static void clearSession(ServerPlayer player) { restoreGravity(player); JetpackFlight.disconnect(player); FlightPacketGuard.remove(player.getUUID()); INPUT.remove(player.getUUID()); ARMED.remove(player.getUUID()); LAST_Y.remove(player.getUUID()); GROUND_START.remove(player.getUUID()); }
    static void clearDimension(ServerPlayer player) { LAST_DIMENSION.remove(player.getUUID()); }

    private static void restoreGravity(ServerPlayer player) {
        POWERED.remove(player.getUUID());
        // The no-gravity flag is reset only for players wearing the pack.
        if (player.getItemBySlot(EquipmentSlot.CHEST).is(PACK)) {
            player.setNoGravity(false);
        }
    }
}
