// Stand-in for EMI's reload: creates the `emi` entrypoints, lets each initialize and register, and keeps what they added.
package dev.emi.emi.runtime;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import dev.emi.emi.api.EmiInitRegistry;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiStack;

import net.fabricmc.loader.launch.Host;

public final class EmiReloadManager {
    public static final List<EmiRecipeCategory> CATEGORIES = new ArrayList<>();
    public static final List<EmiRecipe> RECIPES = new ArrayList<>();
    private static final List<Predicate<EmiStack>> DISABLED = new ArrayList<>();

    private EmiReloadManager() {
    }

    public static void reload() {
        CATEGORIES.clear();
        RECIPES.clear();
        DISABLED.clear();
        List<EmiPlugin> plugins = Host.entrypoints("emi", EmiPlugin.class);
        EmiInitRegistry init = DISABLED::add;
        plugins.forEach(plugin -> plugin.initialize(init));
        EmiRegistry registry = new EmiRegistry() {
            @Override
            public void addCategory(EmiRecipeCategory category) {
                CATEGORIES.add(category);
            }

            @Override
            public void addRecipe(EmiRecipe recipe) {
                RECIPES.add(recipe);
            }
        };
        plugins.forEach(plugin -> plugin.register(registry));
    }

    /** Whether a disabled-stack rule hides this stack from EMI. */
    public static boolean isDisabled(EmiStack stack) {
        return DISABLED.stream().anyMatch(rule -> rule.test(stack));
    }
}
