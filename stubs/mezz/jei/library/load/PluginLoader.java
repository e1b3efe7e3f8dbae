// Stand-in for JEI's plug-in loading (not JEI's real class): runs plug-ins' registrations and keeps what they give.
package mezz.jei.library.load;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class PluginLoader implements IRecipeCategoryRegistration, IRecipeRegistration,
        IRecipeCatalystRegistration, IGuiHandlerRegistration {
    public record IngredientInfo(Object ingredient, IIngredientType<?> type, List<Component> pages) {}

    public record ClickArea(Class<? extends AbstractContainerScreen<?>> screenClass,
                            int x, int y, int width, int height, List<RecipeType<?>> types) {}

    private final GuiHelper guiHelper = new GuiHelper();
    private final IJeiHelpers helpers = () -> guiHelper;
    private final List<IModPlugin> plugins = new ArrayList<>();
    private final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    private final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    private final List<IngredientInfo> ingredientInfo = new ArrayList<>();
    private final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();
    private final List<ClickArea> clickAreas = new ArrayList<>();

    /**
     * Instantiates each named class (it must be annotated {@code @JeiPlugin} and implement
     * {@code IModPlugin}) through its no-arg constructor, then calls registerCategories,
     * registerRecipes, registerRecipeCatalysts and registerGuiHandlers, each phase on every plug-in.
     */
    public static PluginLoader load(String... classNames) {
        PluginLoader loader = new PluginLoader();
        for (String name : classNames) {
            try {
                Class<?> type = Class.forName(name);
                if (!type.isAnnotationPresent(JeiPlugin.class) || !IModPlugin.class.isAssignableFrom(type)) {
                    throw new IllegalArgumentException(name + " is not a @JeiPlugin IModPlugin");
                }
                var constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                loader.plugins.add((IModPlugin) constructor.newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot load JEI plug-in " + name, e);
            }
        }
        // Each phase runs on every plug-in before the next phase starts, and only these four
        // phases run here, whereas JEI also calls further plug-in hooks, such as item subtypes and
        // recipe transfer handlers.
        loader.plugins.forEach(plugin -> plugin.registerCategories(loader));
        loader.plugins.forEach(plugin -> plugin.registerRecipes(loader));
        loader.plugins.forEach(plugin -> plugin.registerRecipeCatalysts(loader));
        loader.plugins.forEach(plugin -> plugin.registerGuiHandlers(loader));
        return loader;
    }

    // Registrations (called by the plug-ins).

    @Override public IJeiHelpers getJeiHelpers() { return helpers; }

    @Override public void addRecipeCategories(IRecipeCategory<?>... added) {
        for (IRecipeCategory<?> category : added) {
            if (categories.putIfAbsent(category.getRecipeType(), category) != null) {
                throw new IllegalArgumentException("duplicate category " + category.getRecipeType());
            }
        }
    }

    @Override public <T> void addRecipes(RecipeType<T> recipeType, List<T> added) {
        recipes.computeIfAbsent(recipeType, key -> new ArrayList<>()).addAll(added);
    }

    @Override public <V> void addIngredientInfo(V ingredient, IIngredientType<V> type, Component... descriptions) {
        ingredientInfo.add(new IngredientInfo(ingredient, type, List.of(descriptions)));
    }

    @Override public void addRecipeCatalyst(ItemStack catalyst, RecipeType<?>... recipeTypes) {
        for (RecipeType<?> type : recipeTypes) {
            catalysts.computeIfAbsent(type, key -> new ArrayList<>()).add(catalyst);
        }
    }

    @Override public void addRecipeClickArea(Class<? extends AbstractContainerScreen<?>> screenClass,
                                             int x, int y, int width, int height, RecipeType<?>... recipeTypes) {
        clickAreas.add(new ClickArea(screenClass, x, y, width, height, List.of(recipeTypes)));
    }

    // What was kept (read by the host and tests).

    public List<IModPlugin> plugins() { return List.copyOf(plugins); }

    public GuiHelper guiHelper() { return guiHelper; }

    /** Registered recipe types, in registration order. */
    public List<RecipeType<?>> recipeTypes() { return List.copyOf(categories.keySet()); }

    /** The category registered for the type, or null. */
    @SuppressWarnings("unchecked")
    public <T> IRecipeCategory<T> category(RecipeType<T> type) {
        return (IRecipeCategory<T>) categories.get(type);
    }

    /** The recipes registered for the type, in order (empty when none). */
    public <T> List<T> recipes(RecipeType<T> type) {
        Class<? extends T> recipeClass = type.getRecipeClass();
        List<T> result = new ArrayList<>();
        for (Object recipe : recipes.getOrDefault(type, List.of())) {
            result.add(recipeClass.cast(recipe));
        }
        return result;
    }

    public List<IngredientInfo> ingredientInfo() { return List.copyOf(ingredientInfo); }

    /** The catalysts registered for the type (empty when none). */
    public List<ItemStack> catalysts(RecipeType<?> type) { return List.copyOf(catalysts.getOrDefault(type, List.of())); }

    public List<ClickArea> clickAreas() { return List.copyOf(clickAreas); }

    /** Lays out one recipe through its type's category. */
    public <T> RecipeLayout<T> layout(RecipeType<T> type, T recipe) {
        IRecipeCategory<T> category = category(type);
        if (category == null) {
            throw new IllegalArgumentException("no category for " + type);
        }
        return new RecipeLayout<>(category, recipe);
    }
}
