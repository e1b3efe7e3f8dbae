// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer (not the real class): plain host for the mod.
package net.minecraft.server.level;

import java.util.EnumMap;
import java.util.Map;
import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** The server's player. Its movement comes from the client; equipment and menus go down to it. */
public class ServerPlayer extends Player {
    private final MinecraftServer server;
    public Connection connection;
    private int containerCounter;
    private final Map<EquipmentSlot, ItemStack> lastSent = new EnumMap<>(EquipmentSlot.class);

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid) {
        super(level, uuid);
        this.server = server;
    }

    @Override public ServerLevel level() { return (ServerLevel) level; }
    public MinecraftServer getServer() { return server; }

    /** Builds the server menu and opens the client's copy of it through MenuScreens. */
    @Override
    public OptionalInt openMenu(MenuProvider provider) {
        if (containerMenu != null) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        if (connection != null) MenuScreens.create(menu.getType(), Minecraft.getInstance(), menu.containerId, provider.getDisplayName());
        return OptionalInt.of(menu.containerId);
    }

    /** Moves to another level of the server. */
    public void teleportTo(ServerLevel target) {
        ResourceKey<Level> from = level.dimension();
        // Only the level field changes here: the position is kept and the client's player is not
        // told. The game's dimension change also moves the player into the target level and
        // respawns them on the client.
        level = target;
        PlayerEvent.PlayerChangedDimensionEvent.BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from, target.dimension()));
    }

    /** Takes the client's movement; fall distance is counted here from the height lost. */
    public void absorbMovement(LocalPlayer client) {
        double drop = getY() - client.getY();
        setPos(client.getX(), client.getY(), client.getZ());
        setDeltaMovement(client.getDeltaMovement());
        setXRot(client.getXRot());
        setYRot(client.getYRot());
        yBodyRot = client.yBodyRot;
        setShiftKeyDown(client.isCrouching());
        setOnGround(client.onGround());
        if (onGround()) fallDistance = 0; else if (drop > 0) fallDistance += drop;
        getAbilities().flying = client.getAbilities().flying;
    }

    /** Sends changed equipment (as decided by equipmentHasChanged), the inventory and the open menu down. */
    public void syncTo(LocalPlayer client) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack current = getItemBySlot(slot);
            if (slot != EquipmentSlot.MAINHAND && equipmentHasChanged(lastSent.getOrDefault(slot, ItemStack.EMPTY), current)) {
                lastSent.put(slot, current.copy());
                client.setItemSlot(slot, current.copy());
            }
        }
        for (int i = 0; i < getInventory().getContainerSize(); i++)
            if (!ItemStack.matches(getInventory().getItem(i), client.getInventory().getItem(i))) client.getInventory().setItem(i, getInventory().getItem(i).copy());
        client.setGameMode(gameMode());
        client.setHealth(getHealth());
        AbstractContainerMenu copy = client.containerMenu;
        if (containerMenu != null && copy != null && copy.containerId == containerMenu.containerId) {
            for (int i = 0; i < containerMenu.slots.size(); i++) {
                ItemStack item = containerMenu.getSlot(i).getItem();
                if (!ItemStack.matches(item, copy.getSlot(i).getItem())) copy.getSlot(i).container.setItem(copy.getSlot(i).getContainerSlot(), item.copy());
            }
            for (int i = 0; i < containerMenu.dataCount(); i++) copy.setData(i, containerMenu.getData(i));
        }
    }
}
