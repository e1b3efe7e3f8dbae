// Stand-in for JEI's mezz.jei.api.registration.IRecipeRegistration (not the real interface): takes recipes and info pages.
package mezz.jei.api.registration;

import java.util.List;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.RecipeType;
import net.minecraft.network.chat.Component;

public interface IRecipeRegistration {
    <T> void addRecipes(RecipeType<T> recipeType, List<T> recipes);

    <V> void addIngredientInfo(V ingredient, IIngredientType<V> type, Component... descriptions);
}
