// Stand-in for EMI's WidgetHolder: only what this project calls.
package dev.emi.emi.api.widget;

import dev.emi.emi.api.render.EmiTexture;
import dev.emi.emi.api.stack.EmiIngredient;

import net.minecraft.class_5481;

public interface WidgetHolder {
    SlotWidget addSlot(EmiIngredient stack, int x, int y);

    Widget addTexture(EmiTexture texture, int x, int y);

    Widget addText(class_5481 text, int x, int y, int color, boolean shadow);
}
