// Stand-in for JEI's mezz.jei.api.recipe.IFocusGroup (not the real interface): the focuses a recipe is shown for.
package mezz.jei.api.recipe;

public interface IFocusGroup {}
