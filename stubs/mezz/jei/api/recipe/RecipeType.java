// Stand-in for JEI's mezz.jei.api.recipe.RecipeType (not the real class): a recipe kind, equal by id and class.
package mezz.jei.api.recipe;

import net.minecraft.resources.Identifier;

public final class RecipeType<T> {
    private final Identifier uid;
    private final Class<? extends T> recipeClass;

    public RecipeType(Identifier uid, Class<? extends T> recipeClass) {
        this.uid = uid;
        this.recipeClass = recipeClass;
    }

    public Identifier getUid() { return uid; }

    public Class<? extends T> getRecipeClass() { return recipeClass; }

    @Override public boolean equals(Object other) {
        return other instanceof RecipeType<?> type && uid.equals(type.uid) && recipeClass == type.recipeClass;
    }

    @Override public int hashCode() { return uid.hashCode() * 31 + recipeClass.hashCode(); }

    @Override public String toString() { return "RecipeType[" + uid + "]"; }
}
