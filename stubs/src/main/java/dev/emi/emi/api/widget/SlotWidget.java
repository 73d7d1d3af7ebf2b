// Stand-in for EMI's SlotWidget: an ingredient slot with its options and extra tooltip lines.
package dev.emi.emi.api.widget;

import java.util.ArrayList;
import java.util.List;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.stack.EmiIngredient;

import net.minecraft.class_2561;

public class SlotWidget extends Widget {
    public final EmiIngredient stack;
    public final int x;
    public final int y;
    public boolean large;
    public EmiRecipe recipe;
    public final List<class_2561> tooltip = new ArrayList<>();

    public SlotWidget(EmiIngredient stack, int x, int y) {
        this.stack = stack;
        this.x = x;
        this.y = y;
    }

    public SlotWidget large(boolean large) {
        this.large = large;
        return this;
    }

    public SlotWidget recipeContext(EmiRecipe recipe) {
        this.recipe = recipe;
        return this;
    }

    public SlotWidget appendTooltip(class_2561 text) {
        tooltip.add(text);
        return this;
    }
}
