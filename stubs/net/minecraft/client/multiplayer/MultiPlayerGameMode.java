// Stand-in for Minecraft's net.minecraft.client.multiplayer.MultiPlayerGameMode (not the real class): plain host for the mod.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;

/** The client's actions, carried out at once on its server player. */
public final class MultiPlayerGameMode {
    private final Connection connection;

    public MultiPlayerGameMode(Connection connection) {
        this.connection = connection;
    }

    private AbstractContainerMenu openMenuWithId(int containerId) {
        ServerPlayer player = connection.serverPlayer();
        AbstractContainerMenu menu = player.containerMenu;
        return menu != null && menu.containerId == containerId && menu.stillValid(player) ? menu : null;
    }

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        AbstractContainerMenu menu = openMenuWithId(containerId);
        if (menu != null) menu.clickMenuButton(connection.serverPlayer(), buttonId);
    }

    public void handleContainerClick(int containerId, int slotIndex, int button, ClickType type, Player player) {
        AbstractContainerMenu menu = openMenuWithId(containerId);
        if (menu != null) menu.clicked(slotIndex, button, type, connection.serverPlayer());
    }

    /** Right-click in the air with the item in the hand. */
    public InteractionResult useItem(InteractionHand hand) {
        ServerPlayer player = connection.serverPlayer();
        return player.getItemInHand(hand).use(player.level(), player, hand);
    }

    /** Right-click on a block: the block's own use first (unless sneaking), then the item's. */
    public InteractionResult useItemOn(InteractionHand hand, BlockHitResult hit) {
        ServerPlayer player = connection.serverPlayer();
        if (!player.isCrouching()) {
            InteractionResult result = player.level().getBlockState(hit.getBlockPos()).useWithoutItem(player.level(), player, hit);
            if (result.consumesAction()) return result;
        }
        return player.getItemInHand(hand).useOn(new UseOnContext(player, hand, hit));
    }

    /** Breaks a block; it drops unless the player is in creative mode. */
    public boolean destroyBlock(BlockPos pos) {
        ServerPlayer player = connection.serverPlayer();
        return player.level().destroyBlock(pos, !player.isCreative());
    }
}
