/*
 * Exercises the two-block upgrade station in a fresh Game: placement and breaking, a timed job
 * that holds its materials in escrow until it finishes or refunds them, save and load of a running
 * job, refused starts, recipe bounds, the screen's drawing, and shift-click routing. Tests act as
 * a player would. They place with Game.place, open the menu with Game.use, press menu buttons
 * through handleInventoryButtonClick, then advance time with Game.tick. Button 4 starts a job; the
 * lower ids used here select a track. The screen is checked through the strings, fills, items and
 * tooltip lines recorded by GuiGraphicsExtractor.
 */
package dev.prireno;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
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
import org.junit.jupiter.api.Test;

class UpgradeStationTest {
    /** The player looks south to place here, so the front faces north. */
    static final BlockPos POS = new BlockPos(0, 64, 4);
    /**
     * Spare sites four blocks west and east of the player for extra stations, clear of POS.
     */
    static final BlockPos WEST_POS = new BlockPos(-4, 64, 0), EAST_POS = new BlockPos(4, 64, 0);

    static UpgradeStationEntity placed(Game g, BlockPos pos, Direction look) {
        // Placement must succeed before the block entity is read back.
        assertEquals(InteractionResult.SUCCESS, g.place(UpgradeStationRegistry.BLOCK, pos, look));
        return (UpgradeStationEntity) g.level.getBlockEntity(pos);
    }

    /** A pack and the thrust level-1 materials: 8 iron, 4 copper, 6 redstone. */
    static void fill(UpgradeStationEntity be) {
        // The pack's 500 energy is later checked as unchanged by the upgrade.
        be.setItem(0, Game.pack(500));
        be.setItem(1, new ItemStack(Items.IRON_INGOT, 8));
        be.setItem(2, new ItemStack(Items.COPPER_INGOT, 4));
        be.setItem(3, new ItemStack(Items.REDSTONE, 6));
    }

    static void button(Game g, int id) {
        // Targets whatever menu the player has open, so a station menu must be opened first.
        g.mc.gameMode.handleInventoryButtonClick(g.player.containerMenu.containerId, id);
    }

    static int dropped(Game g, Item item) {
        // Adds up the counts of every dropped stack of this item in the level.
        return g.level.getEntities().stream().filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).getItem())
                .filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    static GuiGraphicsExtractor draw(UpgradeStationScreen screen, int mx, int my) {
        // A fresh recorder each call, with zero partial tick, so it holds only this frame's draws
        // and tooltip.
        GuiGraphicsExtractor gfx = new GuiGraphicsExtractor();
        screen.extractRenderState(gfx, mx, my, 0f);
        return gfx;
    }

    static boolean click(UpgradeStationScreen screen, int x, int y) {
        // Left button with no modifiers, not a double click.
        return screen.mouseClicked(new MouseButtonEvent(x, y, new MouseButtonInfo(0, 0)), false);
    }

    static int thrust(UpgradeStationEntity be) {
        return PackUpgrades.level(be.getItem(0), PackUpgrades.Track.THRUST);
    }

    @Test
    void placingAddsThePartAndBreakingItDropsStationContentsAndEscrow() {
        Game g = new Game();
        // Looking south puts the front to the north, and the part on top gets the same facing.
        UpgradeStationEntity be = placed(g, POS, Direction.SOUTH);
        assertEquals(Direction.NORTH, g.level.getBlockState(POS).getValue(UpgradeStationBlock.FACING));
        assertEquals(UpgradeStationRegistry.PART.defaultBlockState().setValue(UpgradeStationBlock.FACING, Direction.NORTH),
                g.level.getBlockState(POS.above()));
        // Using the part opens the root's menu: menu slot 0 belongs to the root's entity.
        g.use(POS.above());
        assertSame(be, g.player.containerMenu.getSlot(0).container);
        fill(be);
        // Two spare iron in slot 4 are added to the escrowed 8 when the station drops its
        // contents.
        be.setItem(4, new ItemStack(Items.IRON_INGOT, 2));
        button(g, 4);
        assertTrue(be.working());
        // Breaking the part removes the root too.
        assertTrue(g.mc.gameMode.destroyBlock(POS.above()));
        assertTrue(g.level.getBlockState(POS).isAir());
        assertTrue(g.level.getBlockState(POS.above()).isAir());
        assertEquals(1, dropped(g, UpgradeStationRegistry.BLOCK.asItem()));
        assertEquals(1, dropped(g, Prireno.PACK));
        // 10 iron = 8 held in escrow by the running job + 2 spare from slot 4.
        assertEquals(10, dropped(g, Items.IRON_INGOT));
        assertEquals(4, dropped(g, Items.COPPER_INGOT));
        assertEquals(6, dropped(g, Items.REDSTONE));
    }

    @Test
    void startedJobTakesTheMaterialsAndRaisesTheLevel() {
        Game g = new Game();
        UpgradeStationEntity be = placed(g, POS, Direction.SOUTH);
        g.use(POS);
        fill(be);
        // Quartz is not part of the thrust recipe and stays at 3.
        be.setItem(4, new ItemStack(Items.QUARTZ, 3));
        // Selection follows the last track button pressed; thrust is track 0.
        button(g, 2);
        assertEquals(2, be.selected());
        button(g, 0);
        button(g, 4);
        assertTrue(be.working());
        // Starting empties slots 1 to 3 into escrow.
        for (int slot = 1; slot <= 3; slot++) assertTrue(be.getItem(slot).isEmpty());
        assertEquals(3, be.getItem(4).getCount());
        assertTrue(g.level.getBlockState(POS).getValue(UpgradeStationBlock.ACTIVE));
        // While working, the top exposes no slots and slot 4 cannot be pulled out from below.
        assertEquals(0, be.getSlotsForFace(Direction.UP).length);
        assertFalse(be.canTakeItemThroughFace(4, be.getItem(4), Direction.DOWN));
        // The job runs 300 ticks: 100 ticks in, the level is still 0; 200 more finish it at level
        // 1.
        g.tick(100);
        assertEquals(100, be.progress());
        assertEquals(0, thrust(be));
        g.tick(200);
        assertFalse(be.working());
        assertEquals(1, thrust(be));
        assertEquals(500, Prireno.energy(be.getItem(0)));
        assertFalse(g.level.getBlockState(POS).getValue(UpgradeStationBlock.ACTIVE));
        assertTrue(g.level.playedSounds().stream().anyMatch(s -> s.sound() == MachineSounds.COMPLETE));
        for (int slot = 1; slot <= 3; slot++) assertTrue(be.getItem(slot).isEmpty());
        // Once idle, the top exposes all seven slots and slot 4 can be taken from below.
        assertEquals(7, be.getSlotsForFace(Direction.UP).length);
        assertTrue(be.canTakeItemThroughFace(4, be.getItem(4), Direction.DOWN));
    }

    @Test
    void jobTurnedInvalidRefundsTheMaterials() {
        Game g = new Game();
        UpgradeStationEntity be = placed(g, POS, Direction.SOUTH);
        g.use(POS);
        fill(be);
        button(g, 4);
        // Five ticks in, thrust is set to 2, so the level-1 job no longer fits the pack.
        g.tick(5);
        // the pack changed under the job
        PackUpgrades.setLevel(be.getItem(0), PackUpgrades.Track.THRUST, 2);
        g.tick(1);
        assertFalse(be.working());
        // The next tick stops the job and returns all the escrow: 8, 4, 6.
        assertEquals(List.of(8, 4, 6), List.of(be.available(Items.IRON_INGOT), be.available(Items.COPPER_INGOT), be.available(Items.REDSTONE)));
        // the pack gone from its slot
        PackUpgrades.setLevel(be.getItem(0), PackUpgrades.Track.THRUST, 0);
        button(g, 4);
        assertTrue(be.working());
        // Shrinking slot 0 empties it, and the next tick refunds again.
        be.getItem(0).shrink(1);
        g.tick(1);
        assertFalse(be.working());
        assertEquals(8, be.available(Items.IRON_INGOT));
        assertEquals(6, be.available(Items.REDSTONE));
    }

    @Test
    void saveAndLoadKeepTheJobAndItsEscrow() {
        Game g = new Game();
        UpgradeStationEntity be = placed(g, POS, Direction.SOUTH);
        g.use(POS);
        fill(be);
        button(g, 4);
        g.tick(50);
        // Saved 50 ticks into the 300-tick job.
        CompoundTag tag = be.saveWithoutMetadata(g.level.registryAccess());
        UpgradeStationEntity copy = placed(g, WEST_POS, Direction.WEST);
        // Loading into another station's entity restores the job, its progress and its total.
        copy.loadWithComponents(tag, g.level.registryAccess());
        assertTrue(copy.working());
        assertEquals(50, copy.progress());
        assertEquals(300, copy.total());
        // a job that no longer holds keeps its escrow: a start waits until the first tick refunds it
        tag.putInt("JobTrack", -1);
        UpgradeStationEntity idle = placed(g, EAST_POS, Direction.EAST);
        idle.loadWithComponents(tag, g.level.registryAccess());
        assertFalse(idle.working());
        // Fresh materials go in slots 4 to 6 while the old escrow is still held.
        idle.setItem(4, new ItemStack(Items.IRON_INGOT, 8));
        idle.setItem(5, new ItemStack(Items.COPPER_INGOT, 4));
        idle.setItem(6, new ItemStack(Items.REDSTONE, 6));
        g.use(EAST_POS);
        button(g, 4);
        assertFalse(idle.working());
        g.tick(1);
        // 16 iron and 12 redstone: the refunded 8 and 6 plus the 8 and 6 added.
        assertEquals(16, idle.available(Items.IRON_INGOT));
        assertEquals(12, idle.available(Items.REDSTONE));
        // With the escrow returned, the start succeeds.
        button(g, 4);
        assertTrue(idle.working());
    }

    @Test
    void startIsRefusedWithoutMaterialsOrRoomOrPart() {
        Game g = new Game();
        UpgradeStationEntity be = placed(g, POS, Direction.SOUTH);
        g.use(POS);
        fill(be);
        // Three copper where four are needed: the start is refused and nothing is taken.
        be.setItem(2, new ItemStack(Items.COPPER_INGOT, 3));
        button(g, 4);
        assertFalse(be.working());
        assertEquals(UpgradeStationEntity.MISSING_RESOURCES, be.status());
        assertEquals(3, be.getItem(2).getCount());
        // the space above blocked: placement refused
        g.level.setBlock(WEST_POS.above(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        assertEquals(InteractionResult.FAIL, g.place(UpgradeStationRegistry.BLOCK, WEST_POS, Direction.WEST));
        assertTrue(g.level.getBlockState(WEST_POS).isAir());
        // a root whose part cannot be rebuilt is obstructed
        g.level.setBlock(WEST_POS, UpgradeStationRegistry.BLOCK.defaultBlockState(), Block.UPDATE_ALL);
        UpgradeStationEntity alone = (UpgradeStationEntity) g.level.getBlockEntity(WEST_POS);
        fill(alone);
        // One tick updates the status: the part cannot be rebuilt, so the station is obstructed.
        g.tick(1);
        assertEquals(UpgradeStationEntity.OBSTRUCTED, alone.status());
        g.use(WEST_POS);
        button(g, 4);
        assertFalse(alone.working());
        // A refused start leaves the 8 iron in place.
        assertEquals(8, alone.available(Items.IRON_INGOT));
    }

    @Test
    void recipeBoundsAndMaterials() {
        // Null track, level 0 and level 4 all lie outside the recipes, which run from level 1 to
        // 3.
        assertNull(UpgradeRecipes.recipe(null, 1));
        assertNull(UpgradeRecipes.recipe(PackUpgrades.Track.THRUST, 0));
        assertNull(UpgradeRecipes.recipe(PackUpgrades.Track.CHARGING, 4));
        // Charging level 3 takes 800 ticks.
        assertEquals(800, UpgradeRecipes.recipe(PackUpgrades.Track.CHARGING, 3).ticks());
        // Amethyst shard counts as a material; coal and the empty stack do not.
        assertTrue(UpgradeRecipes.isMaterial(new ItemStack(Items.AMETHYST_SHARD)));
        assertFalse(UpgradeRecipes.isMaterial(new ItemStack(Items.COAL)));
        assertFalse(UpgradeRecipes.isMaterial(ItemStack.EMPTY));
    }

    @Test
    void screenDrawsRowsHintsAndSendsRowAndStartClicks() {
        Game g = new Game();
        UpgradeStationEntity be = placed(g, POS, Direction.SOUTH);
        // An empty pack at capacity level 2 and 5 of the 8 iron, with thrust selected, gives
        // "Missing materials".
        be.setItem(0, Game.pack(0));
        PackUpgrades.setLevel(be.getItem(0), PackUpgrades.Track.CAPACITY, 2);
        be.setItem(1, new ItemStack(Items.IRON_INGOT, 5));
        g.use(POS);
        UpgradeStationScreen screen = (UpgradeStationScreen) g.mc.gui.screen();
        // One tick lets the station's data reach the open screen before drawing.
        g.tick(1);
        int l = screen.getGuiLeft(), t = screen.getGuiTop();
        GuiGraphicsExtractor gfx = draw(screen, 0, 0);
        // "2 / 12" is the sum of levels over four tracks of three each. "4" and "6" are the copper
        // and redstone needed.
        assertTrue(gfx.strings().containsAll(List.of("Thrust", "Capacity", "Efficiency", "Charging", "Missing materials", "2 / 12", "4", "6")));
        // capacity row (y 41): two of three pips lit
        for (int i = 0; i < 3; i++) {
            // Capacity pips start at x+185, 10 px apart and 7 by 6 each; the first level-many are
            // lit.
            int x = l + 185 + i * 10, color = i < 2 ? 0xFF398A8D : 0xFF7B898B;
            assertTrue(gfx.fills().contains(new GuiGraphicsExtractor.Fill(x, t + 45, x + 7, t + 51, color)), "pip " + i);
        }
        // ghost copper and redstone in the empty slots 2 and 3; the short iron stack gets an amber bar
        assertTrue(gfx.items().stream().anyMatch(d -> d.stack().is(Items.COPPER_INGOT) && d.x() == l + 30 && d.y() == t + 98));
        assertTrue(gfx.items().stream().anyMatch(d -> d.stack().is(Items.REDSTONE) && d.x() == l + 48 && d.y() == t + 98));
        // The amber bar runs along the bottom of the iron slot at t+113.
        assertTrue(gfx.fills().contains(new GuiGraphicsExtractor.Fill(l + 12, t + 113, l + 28, t + 114, 0xFFA66D45)));
        // Hovering the copper ghost shows 4 needed and 0 held; the first tooltip entry is skipped.
        List<String> hint = draw(screen, l + 31, t + 99).tooltipLines();
        assertEquals(List.of("Required: 4", "Available: 0", "Put materials in the station's slots"), hint.subList(1, 4));
        // Hovering the thrust row gives its level, 15 s (300 ticks), glide speeds by level, and "5
        // / 8" for the iron on hand.
        List<String> track = draw(screen, l + 100, t + 30).tooltipLines();
        assertEquals(List.of("Thrust", "Level 0 / 3"), track.subList(0, 2));
        assertTrue(track.containsAll(List.of("Time: 15 s", "Glide speed 0.85 / 1.05 / 1.25 / 1.45")));
        assertTrue(track.stream().anyMatch(s -> s.startsWith("5 / 8  ")));
        // row click selects the track on the server
        assertTrue(click(screen, l + 100, t + 46));
        assertEquals(1, be.selected());
        assertTrue(click(screen, l + 100, t + 30));
        assertEquals(0, be.selected());
        be.setItem(1, new ItemStack(Items.IRON_INGOT, 8));
        be.setItem(2, new ItemStack(Items.COPPER_INGOT, 4));
        be.setItem(3, new ItemStack(Items.REDSTONE, 6));
        // Two ticks let the full materials reach the screen before it reads "Ready to upgrade".
        g.tick(2);
        assertTrue(draw(screen, 0, 0).strings().contains("Ready to upgrade"));
        // The start button sits at (l+150, t+100).
        assertTrue(click(screen, l + 150, t + 100));
        assertTrue(be.working());
        g.tick(2);
        assertTrue(draw(screen, 0, 0).strings().containsAll(List.of("15 s left", "Working")));
    }

    @Test
    void statusTextForNoPackMaxLevelAndObstruction() {
        Game g = new Game();
        UpgradeStationEntity be = placed(g, POS, Direction.SOUTH);
        g.use(POS);
        UpgradeStationScreen screen = (UpgradeStationScreen) g.mc.gui.screen();
        g.tick(1);
        // With no pack the status asks for one and the total shows "--".
        assertTrue(draw(screen, 0, 0).strings().containsAll(List.of("Insert a jetpack", "-- / 12")));
        fill(be);
        // Level 3 is thrust's maximum, shown both in the status and in the row tooltip.
        PackUpgrades.setLevel(be.getItem(0), PackUpgrades.Track.THRUST, 3);
        g.tick(1);
        assertTrue(draw(screen, 0, 0).strings().contains("Track at max level"));
        assertTrue(draw(screen, screen.getGuiLeft() + 100, screen.getGuiTop() + 30).tooltipLines().contains("Max level"));
        // the part turned another way: obstructed
        g.level.setBlock(POS.above(), UpgradeStationRegistry.PART.defaultBlockState().setValue(UpgradeStationBlock.FACING, Direction.EAST), Block.UPDATE_ALL);
        g.tick(1);
        assertTrue(draw(screen, 0, 0).strings().contains("Station obstructed"));
    }

    @Test
    void shiftClickRoutesAndTheRunningLock() {
        Game g = new Game();
        UpgradeStationEntity be = placed(g, POS, Direction.SOUTH);
        g.use(POS);
        int id = g.player.containerMenu.containerId;
        Inventory inv = g.player.getInventory();
        inv.setItem(9, Game.pack(0));
        inv.setItem(10, new ItemStack(Items.IRON_INGOT, 8));
        inv.setItem(11, new ItemStack(Items.COPPER_INGOT, 4));
        inv.setItem(12, new ItemStack(Items.REDSTONE, 6));
        inv.setItem(13, new ItemStack(Items.COAL, 5));
        // menu slots: 0 pack, 1-6 materials, 7-33 inventory 9-35, 34-42 hotbar 0-8
        for (int slot : new int[]{7, 8, 9, 10, 11, 34, 3, 42})
            g.mc.gameMode.handleContainerClick(id, slot, 0, ClickType.QUICK_MOVE, g.client);
        // Pack, iron and copper land in station slots 0 to 2, and all 6 redstone goes into the
        // station. Coal is no material and stays at inventory 9, and inventory 8 ends up empty.
        assertTrue(be.getItem(0).is(Prireno.PACK));
        assertEquals(8, be.getItem(1).getCount());
        assertEquals(4, be.getItem(2).getCount());
        assertEquals(6, be.available(Items.REDSTONE));
        assertTrue(inv.getItem(9).is(Items.COAL));
        assertTrue(inv.getItem(8).isEmpty());
        button(g, 4);
        assertTrue(be.working());
        // running: nothing leaves the station, and materials go to the hotbar instead
        inv.setItem(10, new ItemStack(Items.IRON_INGOT, 3));
        // While working, shift-clicking the pack (menu 0) and the iron (menu 8, inventory 10)
        // leaves the pack in place and sends the iron to hotbar slot 0.
        for (int slot : new int[]{0, 8}) g.mc.gameMode.handleContainerClick(id, slot, 0, ClickType.QUICK_MOVE, g.client);
        assertTrue(be.getItem(0).is(Prireno.PACK));
        assertEquals(0, be.available(Items.IRON_INGOT));
        assertEquals(3, inv.getItem(0).getCount());
    }
}
