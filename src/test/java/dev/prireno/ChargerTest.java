/*
 * JUnit tests that drive the charger through a Game harness. They cover placement forming three
 * part blocks, refusal and repair of the structure, coal burning into a reserve that charges a
 * pack, slot rules and the clamped saved reserve, the menu's synced values with its text and
 * tooltips, and shift-click routing. The helpers place the root at POS facing north, add up
 * dropped item entities, and build expected part states. Figures used throughout: one coal gives
 * 6000 reserve, a pack holds 9000, charging moves 20 per tick, and 30 per tick at CHARGING level
 * 2.
 */
package dev.prireno;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class ChargerTest {
    /** The player looks south to place here, so the front faces north and the parts sit at z 5 and y 65. */
    static final BlockPos POS = new BlockPos(0, 64, 4);
    static final BlockState STONE = Blocks.STONE.defaultBlockState();

    /**
     * Asserts that placement succeeds and returns the root's block entity for further checks.
     */
    static ChargerEntity placed(Game g) {
        assertEquals(InteractionResult.SUCCESS, g.place(ChargerRegistry.BLOCK, POS, Direction.SOUTH));
        return (ChargerEntity) g.level.getBlockEntity(POS);
    }

    /**
     * Adds up the counts of every dropped stack of the item, so several partial drops still total
     * correctly.
     */
    static int dropped(Game g, Item item) {
        return g.level.getEntities().stream().filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).getItem())
                .filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    /**
     * Expected part state. As the first test shows, index 0 sits behind the root, 1 above it, and
     * 2 behind and above.
     */
    static BlockState part(Direction facing, int index) {
        return ChargerRegistry.PART.defaultBlockState().setValue(ChargerBlock.FACING, facing).setValue(ChargerPartBlock.PART, index);
    }

    /**
     * Draws one frame with the mouse at the given point, then returns either the tooltip lines or
     * all drawn strings.
     */
    static List<String> drawn(ChargerScreen screen, int mx, int my, boolean tooltip) {
        GuiGraphicsExtractor gfx = new GuiGraphicsExtractor();
        screen.extractRenderState(gfx, mx, my, 0f);
        return tooltip ? gfx.tooltipLines() : gfx.strings();
    }

    @Test
    void placingFormsThePartsAndBreakingOneDropsTheCharger() {
        Game g = new Game();
        ChargerEntity be = placed(g);
        assertEquals(Direction.NORTH, g.level.getBlockState(POS).getValue(ChargerBlock.FACING));
        // The front faces north, so "behind" is south. The order matches part indices 0, 1 and 2.
        BlockPos[] parts = {POS.relative(Direction.SOUTH), POS.above(), POS.relative(Direction.SOUTH).above()};
        for (int i = 0; i < 3; i++) assertEquals(part(Direction.NORTH, i), g.level.getBlockState(parts[i]));
        // Using the rear top part opens the root's menu, and slot 0 belongs to the root's block
        // entity.
        g.use(parts[2]);
        assertInstanceOf(ChargerScreenHandler.class, g.player.containerMenu);
        assertSame(be, g.player.containerMenu.getSlot(0).container);
        be.setItem(1, new ItemStack(Items.COAL, 5));
        // Breaking one part clears the whole structure and drops one charger plus the 5 coal from
        // its fuel slot.
        assertTrue(g.mc.gameMode.destroyBlock(parts[0]));
        assertTrue(g.level.getBlockState(POS).isAir());
        for (BlockPos p : parts) assertTrue(g.level.getBlockState(p).isAir());
        assertEquals(1, dropped(g, ChargerRegistry.BLOCK.asItem()));
        assertEquals(5, dropped(g, Items.COAL));
    }

    @Test
    void placementNeedsRoomAndTheStructureRepairsAndRemovesItsParts() {
        Game g = new Game();
        // a blocked slot refuses placement and leaves nothing behind
        g.level.setBlock(POS.relative(Direction.SOUTH).above(), STONE, Block.UPDATE_ALL);
        // The occupied rear top spot makes placement fail, and neither the root nor its part above
        // appears.
        assertEquals(InteractionResult.FAIL, g.place(ChargerRegistry.BLOCK, POS, Direction.SOUTH));
        assertTrue(g.level.getBlockState(POS).isAir());
        assertTrue(g.level.getBlockState(POS.above()).isAir());
        // build limit 320: a root at y 318 fits, at y 319 its top row would not
        BlockPos fits = new BlockPos(3, 318, 4), over = new BlockPos(0, 319, 4);
        g.level.setBlock(fits.below(), STONE, Block.UPDATE_ALL);
        g.level.setBlock(over.below(), STONE, Block.UPDATE_ALL);
        assertEquals(InteractionResult.SUCCESS, g.place(ChargerRegistry.BLOCK, fits, Direction.SOUTH));
        assertTrue(g.level.getBlockState(fits.above()).is(ChargerRegistry.PART));
        assertEquals(InteractionResult.FAIL, g.place(ChargerRegistry.BLOCK, over, Direction.SOUTH));
        assertTrue(g.level.getBlockState(over).is(Blocks.AIR));
        // breaking the root removes its parts and drops the charger
        assertTrue(g.mc.gameMode.destroyBlock(fits));
        assertTrue(g.level.getBlockState(fits.above()).isAir());
        assertTrue(g.level.getBlockState(fits.relative(Direction.SOUTH).above()).isAir());
        assertEquals(1, dropped(g, ChargerRegistry.BLOCK.asItem()));
        // a root without parts (as after a load) gets them back on its first tick
        BlockPos loaded = new BlockPos(-4, 64, 0);
        // Setting the block directly skips placement, so no parts exist yet. With the root facing
        // east, its rear is west.
        g.level.setBlock(loaded, ChargerRegistry.BLOCK.defaultBlockState().setValue(ChargerBlock.FACING, Direction.EAST), Block.UPDATE_ALL);
        g.tick(1);
        assertEquals(part(Direction.EAST, 0), g.level.getBlockState(loaded.relative(Direction.WEST)));
        assertEquals(part(Direction.EAST, 2), g.level.getBlockState(loaded.relative(Direction.WEST).above()));
        // each part finds its root for every facing
        for (Direction f : new Direction[]{Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST}) {
            BlockPos rear = POS.relative(f.getOpposite());
            assertEquals(POS, ChargerPartBlock.root(rear, part(f, 0)));
            assertEquals(POS, ChargerPartBlock.root(POS.above(), part(f, 1)));
            assertEquals(POS, ChargerPartBlock.root(rear.above(), part(f, 2)));
        }
        // the world border: a part outside it refuses placement
        g.level.getWorldBorder().setSize(10);
        BlockPos edge = new BlockPos(4, 64, 0);
        assertEquals(InteractionResult.FAIL, g.place(ChargerRegistry.BLOCK, edge, Direction.EAST));
        assertTrue(g.level.getBlockState(edge).isAir());
    }

    @Test
    void coalBurnsIntoReserveAndChargesThePackAtItsRate() {
        Game g = new Game();
        ChargerEntity be = placed(g);
        ItemStack pack = Game.pack(0);
        // Level 2 of CHARGING raises the rate to 30 per tick. One coal is burned for 6000 reserve,
        // and 30 of that moves into the pack.
        PackUpgrades.setLevel(pack, PackUpgrades.Track.CHARGING, 2);
        be.setItem(0, pack);
        be.setItem(1, new ItemStack(Items.COAL, 2));
        g.tick(1);
        assertEquals(1, be.getItem(1).getCount());
        assertEquals(30, Prireno.energy(be.getItem(0)));
        assertEquals(6000 - 30, be.reserve());
        BlockState lit = g.level.getBlockState(POS);
        assertTrue(lit.getValue(ChargerBlock.ACTIVE));
        // An active charger emits light 8, and an inactive one emits 0.
        assertEquals(8, lit.getLightEmission());
        // The client-side block entity shows the same reserve and pack energy after syncing.
        ChargerEntity client = (ChargerEntity) g.mc.level.getBlockEntity(POS);
        assertEquals(6000 - 30, client.reserve());
        assertEquals(30, Prireno.energy(client.getItem(0)));
        // the last tick fills only up to capacity
        Prireno.energy(be.getItem(0), 8990);
        // 8990 + 30 would pass the 9000 capacity, so only 10 moves and the reserve drops to 5960.
        g.tick(1);
        assertEquals(9000, Prireno.energy(be.getItem(0)));
        assertEquals(6000 - 40, be.reserve());
        // With the pack full, the charger turns inactive and its reserve stays at 5960.
        g.tick(1);
        assertFalse(g.level.getBlockState(POS).getValue(ChargerBlock.ACTIVE));
        assertEquals(0, g.level.getBlockState(POS).getLightEmission());
        assertEquals(6000 - 40, be.reserve());
        assertEquals(6000 - 40, client.reserve());
        assertEquals(9000, Prireno.energy(client.getItem(0)));
    }

    @Test
    void slotRulesFullPacksAndTheSavedReserveAreBounded() {
        Game g = new Game();
        ChargerEntity be = placed(g);
        // setItem ignores coal in the pack slot, a pack in the fuel slot and redstone anywhere, so
        // the charger stays empty.
        be.setItem(0, new ItemStack(Items.COAL));
        be.setItem(1, Game.pack(0));
        be.setItem(1, new ItemStack(Items.REDSTONE, 3));
        assertTrue(be.isEmpty());
        assertTrue(be.canPlaceItem(1, new ItemStack(Items.CHARCOAL)));
        assertFalse(be.canPlaceItem(0, new ItemStack(Items.CHARCOAL)));
        ItemStack flying = Game.pack(9000);
        PackData.putBoolean(flying, "JetActive", true);
        // Docking a pack clears its JetActive flag.
        be.setItem(0, flying);
        assertFalse(PackData.getBoolean(be.getItem(0), "JetActive"));
        // 70 charcoal is cut down to a single stack of 64.
        be.setItem(1, new ItemStack(Items.CHARCOAL, 70));
        assertEquals(64, be.getItem(1).getCount());
        // a full pack burns no fuel
        g.tick(2);
        assertEquals(64, be.getItem(1).getCount());
        assertEquals(0, be.reserve());
        // the saved reserve is clamped to 0..6000 on load
        BlockPos otherPos = new BlockPos(-4, 64, 0);
        assertEquals(InteractionResult.SUCCESS, g.place(ChargerRegistry.BLOCK, otherPos, Direction.WEST));
        ChargerEntity other = (ChargerEntity) g.level.getBlockEntity(otherPos);
        // Loading be's saved tag into other also copies be's items, which is why other then shows
        // the full pack and 64 charcoal.
        CompoundTag tag = be.saveWithoutMetadata(g.level.registryAccess());
        tag.putInt("FuelReserve", 99999);
        other.loadWithComponents(tag, g.level.registryAccess());
        assertEquals(6000, other.reserve());
        assertEquals(9000, Prireno.energy(other.getItem(0)));
        assertEquals(64, other.getItem(1).getCount());
        tag.putInt("FuelReserve", -5);
        other.loadWithComponents(tag, g.level.registryAccess());
        assertEquals(0, other.reserve());
        be.setItem(0, ItemStack.EMPTY);
        assertTrue(be.getItem(0).isEmpty());
    }

    @Test
    void screenFollowsTheServerAndShowsChargeAndTooltips() {
        Game g = new Game();
        ChargerEntity be = placed(g);
        be.setItem(0, Game.pack(4500));
        be.setItem(1, new ItemStack(Items.COAL, 3));
        g.use(POS);
        ChargerScreen screen = (ChargerScreen) g.mc.gui.screen();
        ChargerScreenHandler menu = screen.getMenu();
        g.tick(1);
        // With no CHARGING upgrade, one tick moves 20: 4500 becomes 4520, one of 3 coal burns, and
        // the reserve becomes 6000 - 20 = 5980.
        assertEquals(4520, menu.charge());
        assertEquals(9000, menu.capacity());
        assertEquals(5980, menu.reserve());
        assertEquals(2, menu.fuelCount());
        assertTrue(menu.charging());
        int l = screen.getGuiLeft(), t = screen.getGuiTop();
        List<String> texts = drawn(screen, l + 20, t + 88, false);
        assertTrue(texts.contains("Charging") && texts.contains("50%"), texts.toString());
        // 4520 / 9000 shows as 50%, and 5980 / 6000 (99.67%) shows as 99%, so the percentages are
        // cut down rather than rounded.
        assertEquals(List.of("Charge: 50%"), drawn(screen, l + 20, t + 88, true));
        assertEquals(List.of("Reserve: 99%"), drawn(screen, l + 40, t + 70, true));
        // shift-click takes the pack out to the end of the hotbar
        g.mc.gameMode.handleContainerClick(menu.containerId, 0, 0, ClickType.QUICK_MOVE, g.client);
        assertTrue(be.getItem(0).isEmpty());
        assertTrue(g.player.getInventory().getItem(8).is(Prireno.PACK));
    }

    @Test
    void stateTextFollowsPackFuelAndStructure() {
        Game g = new Game();
        ChargerEntity be = placed(g);
        g.use(POS);
        ChargerScreen screen = (ChargerScreen) g.mc.gui.screen();
        g.tick(1);
        assertTrue(drawn(screen, 0, 0, false).containsAll(List.of("Insert a jetpack", "--")));
        be.setItem(0, Game.pack(0));
        g.tick(1);
        assertTrue(drawn(screen, 0, 0, false).containsAll(List.of("Needs coal or charcoal", "0%")));
        // a part turned to the wrong slot leaves the charger broken: fuel waits unburnt
        g.level.setBlock(POS.above(), part(Direction.NORTH, 0), Block.UPDATE_ALL);
        be.setItem(1, new ItemStack(Items.COAL));
        g.tick(1);
        assertTrue(drawn(screen, 0, 0, false).contains("Ready"));
        assertEquals(1, be.getItem(1).getCount());
        g.level.setBlock(POS.above(), part(Direction.NORTH, 1), Block.UPDATE_ALL);
        g.tick(1);
        assertTrue(drawn(screen, 0, 0, false).contains("Charging"));
        Prireno.energy(be.getItem(0), 9000);
        g.tick(1);
        assertTrue(drawn(screen, 0, 0, false).containsAll(List.of("Fully charged", "100%")));
    }

    @Test
    void shiftClickRoutesPackFuelAndInventory() {
        Game g = new Game();
        ChargerEntity be = placed(g);
        g.use(POS);
        int id = g.player.containerMenu.containerId;
        Inventory inv = g.player.getInventory();
        inv.setItem(9, Game.pack(0));
        inv.setItem(10, new ItemStack(Items.COAL, 10));
        inv.setItem(11, new ItemStack(Items.DIAMOND, 2));
        inv.setItem(12, Game.pack(5));
        inv.setItem(1, new ItemStack(Items.REDSTONE, 4));
        // menu slots: 0 pack, 1 fuel, 2-28 inventory 9-35, 29-37 hotbar 0-8
        for (int slot : new int[]{2, 3, 4, 30, 5}) g.mc.gameMode.handleContainerClick(id, slot, 0, ClickType.QUICK_MOVE, g.client);
        assertEquals(0, Prireno.energy(be.getItem(0)));
        assertEquals(10, be.getItem(1).getCount());
        assertTrue(inv.getItem(0).is(Items.DIAMOND));
        assertTrue(inv.getItem(9).is(Items.REDSTONE));
        assertEquals(5, Prireno.energy(inv.getItem(12)));
        // Coal leaving the fuel slot fills from the end and lands in hotbar slot 8.
        g.mc.gameMode.handleContainerClick(id, 1, 0, ClickType.QUICK_MOVE, g.client);
        assertTrue(be.getItem(1).isEmpty());
        assertEquals(10, inv.getItem(8).getCount());
    }
}
