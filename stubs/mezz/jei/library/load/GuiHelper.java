// Stand-in for JEI's GUI helper (not JEI's real class): drawables that keep their size and ingredient.
package mezz.jei.library.load;

import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.ingredients.IIngredientType;

public final class GuiHelper implements IGuiHelper {
    /** A slot frame is 18x18: a 16x16 item with a 1 px border. */
    public static final int SLOT_SIZE = 18;
    /** An ingredient is drawn at item size. */
    public static final int INGREDIENT_SIZE = 16;

    public record Blank(int width, int height) implements IDrawable {
        @Override public int getWidth() { return width; }
        @Override public int getHeight() { return height; }
    }

    public record Slot(int width, int height) implements IDrawable {
        @Override public int getWidth() { return width; }
        @Override public int getHeight() { return height; }
    }

    public record Ingredient<V>(IIngredientType<V> type, V ingredient) implements IDrawable {
        @Override public int getWidth() { return INGREDIENT_SIZE; }
        @Override public int getHeight() { return INGREDIENT_SIZE; }
    }

    private final Slot slot = new Slot(SLOT_SIZE, SLOT_SIZE);

    @Override public IDrawable createBlankDrawable(int width, int height) {
        return new Blank(width, height);
    }

    @Override public IDrawable getSlotDrawable() {
        return slot;
    }

    @Override public <V> IDrawable createDrawableIngredient(IIngredientType<V> type, V ingredient) {
        return new Ingredient<>(type, ingredient);
    }
}
