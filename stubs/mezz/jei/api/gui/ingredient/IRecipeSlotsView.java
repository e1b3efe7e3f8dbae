// Stand-in for JEI's mezz.jei.api.gui.ingredient.IRecipeSlotsView (not the real interface): the laid-out slots handed to draw.
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotsView {}
