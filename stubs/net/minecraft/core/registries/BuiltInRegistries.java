// Stand-in for Minecraft's net.minecraft.core.registries.BuiltInRegistries (not the real class): plain host for the mod.
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** The game's registries; REGISTRIES is the order the loader fills them in (blocks before items). */
public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK);
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = new Registry<>(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<MenuType<?>> MENU = new Registry<>(Registries.MENU);
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = new Registry<>(Registries.PARTICLE_TYPE);
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>(Registries.SOUND_EVENT);
    /**
     * Only six registries exist here, while the game also has fluid and creative tab registries,
     * so byKey gives null for Registries.FLUID and CREATIVE_MODE_TAB.
     */
    public static final List<Registry<?>> REGISTRIES = List.of(BLOCK, ITEM, BLOCK_ENTITY_TYPE, MENU, PARTICLE_TYPE, SOUND_EVENT);

    public static Registry<?> byKey(ResourceKey<? extends Registry<?>> key) {
        for (Registry<?> registry : REGISTRIES) if (registry.key().equals(key)) return registry;
        return null;
    }

    private BuiltInRegistries() {}
}
