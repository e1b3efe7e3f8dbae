// Stand-in for JEI's recipe layout (not JEI's real class): records the slots a category lays out for one recipe.
package mezz.jei.library.load;

import java.util.ArrayList;
import java.util.List;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.IRecipeCategory;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.item.ItemStack;

public final class RecipeLayout<T> implements IRecipeLayoutBuilder, IRecipeSlotsView {
    /** No focus: the recipe is shown on its own. */
    public static final IFocusGroup NO_FOCUS = new IFocusGroup() {};

    public static final class Slot implements IRecipeSlotBuilder {
        private final RecipeIngredientRole role;
        private final int x;
        private final int y;
        private final List<ItemStack> stacks = new ArrayList<>();
        private IDrawable background;
        private int backgroundX;
        private int backgroundY;

        Slot(RecipeIngredientRole role, int x, int y) {
            this.role = role;
            this.x = x;
            this.y = y;
        }

        @Override public IRecipeSlotBuilder addItemStack(ItemStack stack) {
            stacks.add(stack);
            return this;
        }

        @Override public IRecipeSlotBuilder addItemStacks(List<ItemStack> list) {
            stacks.addAll(list);
            return this;
        }

        @Override public IRecipeSlotBuilder setBackground(IDrawable drawable, int xOffset, int yOffset) {
            background = drawable;
            backgroundX = xOffset;
            backgroundY = yOffset;
            return this;
        }

        public RecipeIngredientRole role() { return role; }
        public int x() { return x; }
        public int y() { return y; }
        public List<ItemStack> stacks() { return List.copyOf(stacks); }
        /** The background drawable, or null when none was set. */
        public IDrawable background() { return background; }
        public int backgroundX() { return backgroundX; }
        public int backgroundY() { return backgroundY; }
    }

    private final IRecipeCategory<T> category;
    private final T recipe;
    private final List<Slot> slots = new ArrayList<>();

    /** Lays out the recipe through its category, with no focus. */
    public RecipeLayout(IRecipeCategory<T> category, T recipe) {
        this.category = category;
        this.recipe = recipe;
        // Every layout here gets the same empty focus group, where JEI passes the focuses the
        // recipe is being looked up for.
        category.setRecipe(this, recipe, NO_FOCUS);
    }

    @Override public IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y) {
        Slot slot = new Slot(role, x, y);
        slots.add(slot);
        return slot;
    }

    public IRecipeCategory<T> category() { return category; }
    public T recipe() { return recipe; }
    public List<Slot> slots() { return List.copyOf(slots); }

    /** Draws the category's extras for this recipe, handing it these slots. */
    public void draw(GuiGraphicsExtractor graphics, double mouseX, double mouseY) {
        // Only the category's own draw runs here, while JEI's layout also draws the slots and
        // their ingredients.
        category.draw(recipe, this, graphics, mouseX, mouseY);
    }
}
