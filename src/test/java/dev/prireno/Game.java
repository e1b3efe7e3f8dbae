package dev.prireno;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModLoader;

/**
 * Test helper: loads the mod once through the stand-in loader, as Forge would, and starts a fresh
 * integrated game with one player (standing at 0.5, 64, 0.5 on a stone floor) for each test.
 */
final class Game {
    static {
        Minecraft.getInstance();
        ModLoader.load(Prireno.class);
    }

    final Minecraft mc = Minecraft.getInstance();
    final IntegratedServer server;
    final ServerPlayer player;
    final LocalPlayer client;
    final ServerLevel level;

    Game() {
        mc.setScreen(null);
        server = IntegratedServer.start(mc);
        player = server.getPlayerList().getPlayers().get(0);
        client = mc.player;
        level = player.level();
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) mc.tick();
    }

    static ItemStack pack(int energy) {
        ItemStack pack = new ItemStack(Prireno.PACK);
        Prireno.energy(pack, energy);
        return pack;
    }

    /** Puts the stack in the server player's chest slot and lets it reach the client. */
    ItemStack wear(ItemStack pack) {
        player.setItemSlot(EquipmentSlot.CHEST, pack);
        tick(1);
        return pack;
    }

    ItemStack chest() {
        return player.getItemBySlot(EquipmentSlot.CHEST);
    }

    /** The player, holding the item, right-clicks the top face of the block below pos, facing the given way. */
    InteractionResult place(ItemLike item, BlockPos pos, Direction facing) {
        player.getInventory().setItem(player.getInventory().selected, new ItemStack(item));
        player.setYRot(facing.toYRot());
        return mc.gameMode.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos.below()), Direction.UP, pos.below(), false));
    }

    /** The player right-clicks the block with an empty hand. */
    InteractionResult use(BlockPos pos) {
        player.getInventory().setItem(player.getInventory().selected, ItemStack.EMPTY);
        return mc.gameMode.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }
}
