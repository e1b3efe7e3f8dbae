// Stand-in for JEI's mezz.jei.api.ingredients.IIngredientType (not the real interface): names a kind of ingredient.
package mezz.jei.api.ingredients;

public interface IIngredientType<T> {
    Class<? extends T> getIngredientClass();
}
