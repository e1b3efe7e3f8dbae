// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity (not the real class): plain host for the mod.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    public float yBodyRot;
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    /**
     * Effects here have no duration or amplifier and never expire; Minecraft keeps an effect
     * instance for each and counts it down.
     */
    private final Set<MobEffect> effects = new HashSet<>();
    private float health = 20F;
    private boolean fallFlying;
    private int fallFlyTicks;

    protected LivingEntity(Level level, UUID uuid) {
        super(level, uuid);
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    /**
     * Fixed to right here; for players Minecraft reads the client's main-hand option.
     */
    public HumanoidArm getMainArm() { return HumanoidArm.RIGHT; }
    public float getScale() { return 1F; }

    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = health; }
    public boolean isDeadOrDying() { return health <= 0; }
    @Override public boolean isAlive() { return super.isAlive() && health > 0; }

    public boolean hasEffect(MobEffect effect) { return effects.contains(effect); }
    public void addEffect(MobEffect effect) { effects.add(effect); }
    public void removeEffect(MobEffect effect) { effects.remove(effect); }

    public boolean onClimbable() { return level.getBlockState(blockPosition()).is(BlockTags.CLIMBABLE); }

    public boolean isFallFlying() { return fallFlying; }
    public int getFallFlyingTicks() { return fallFlyTicks; }
    public void startFallFlying() { fallFlying = true; }
    public void stopFallFlying() { fallFlying = false; fallFlyTicks = 0; }

    /** Ends fall flying on the ground, in water or riding. */
    protected void updateFallFlying() {
        if (fallFlying && (onGround() || isInWater() || isPassenger())) stopFallFlying();
    }

    /** Whether a stack in an equipment slot changed enough to be sent to the other side. */
    public boolean equipmentHasChanged(ItemStack previous, ItemStack current) {
        return !ItemStack.matches(previous, current);
    }

    @Override public void tick() {
        super.tick();
        updateFallFlying();
        if (fallFlying) fallFlyTicks++;
    }
}
