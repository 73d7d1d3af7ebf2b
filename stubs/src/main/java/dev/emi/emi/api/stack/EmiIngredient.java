// Stand-in for EMI's EmiIngredient: the stacks a recipe slot accepts.
package dev.emi.emi.api.stack;

import java.util.ArrayList;
import java.util.List;

import dev.emi.emi.api.render.EmiRenderable;

import net.minecraft.class_1792;
import net.minecraft.class_332;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

public interface EmiIngredient extends EmiRenderable {
    List<EmiStack> getEmiStacks();

    @Override
    default void render(class_332 draw, int x, int y, float delta) {
    }

    /** Every item in the tag, read from the item registry's tags. */
    static EmiIngredient of(class_6862<class_1792> tag) {
        List<EmiStack> stacks = new ArrayList<>();
        for (class_6880<class_1792> entry : class_7923.field_41178.method_40286(tag)) {
            stacks.add(EmiStack.of(entry.comp_349()));
        }
        return () -> stacks;
    }
}
