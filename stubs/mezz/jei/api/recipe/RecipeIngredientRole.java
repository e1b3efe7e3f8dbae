// Stand-in for JEI's mezz.jei.api.recipe.RecipeIngredientRole (not the real enum): what a slot's ingredient is for.
package mezz.jei.api.recipe;

public enum RecipeIngredientRole {
    INPUT,
    OUTPUT,
    CATALYST
}
