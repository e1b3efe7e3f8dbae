// Example run of Player Jetpack on the stand-in host in stubs/ (not part of the mod jar).
package example;

import dev.prireno.PackUpgrades;
import dev.prireno.Prireno;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModLoader;

/**
 * Loads the mod as Forge would, starts the integrated game with one player wearing a charged
 * jetpack and runs the number of ticks given as the first argument.
 */
public final class RunJetpack {
    public static void main(String[] args) {
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 40;
        Minecraft minecraft = Minecraft.getInstance();
        ModLoader.load(Prireno.class);
        for (Registry<?> registry : BuiltInRegistries.REGISTRIES)
            for (Identifier id : registry.keySet())
                if (id.getNamespace().equals(Prireno.MOD_ID)) System.out.println("registered " + registry.key().location().getPath() + " " + id);

        IntegratedServer server = IntegratedServer.start(minecraft);
        ServerPlayer player = server.getPlayerList().getPlayers().get(0);
        ItemStack pack = new ItemStack(Prireno.PACK);
        Prireno.energy(pack, PackUpgrades.capacity(pack));
        player.setItemSlot(EquipmentSlot.CHEST, pack);
        for (int tick = 1; tick <= ticks; tick++) {
            minecraft.tick();
            System.out.printf("tick %d position %s energy %d%n", tick, player.position(), Prireno.energy(player.getItemBySlot(EquipmentSlot.CHEST)));
        }
    }

    private RunJetpack() {}
}
