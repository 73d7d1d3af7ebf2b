// Stand-in for Dynamic Resource Bars' HealthBarRenderer (mixin target): only what this project calls.
package dev.muon.dynamic_resource_bars.render;

import dev.muon.dynamic_resource_bars.util.HorizontalAlignment;
import dev.muon.dynamic_resource_bars.util.RenderUtil;

import net.minecraft.class_1657;
import net.minecraft.class_332;

public class HealthBarRenderer {
    private static final int BAR_WIDTH = 80;

    /** The health bar's text above the hotbar, and the absorption amount beside it; the bar itself draws nothing. */
    public static void render(class_332 graphics, class_1657 player, float maxHealth, float actualHealth, int absorptionAmount, float partialTicks) {
        int x = graphics.method_51421() / 2 - 91;
        int y = graphics.method_51443() - 40;
        RenderUtil.renderText(actualHealth, maxHealth, graphics, x + BAR_WIDTH / 2, y, 0xFFFFFF, HorizontalAlignment.CENTER);
        if (absorptionAmount > 0) {
            RenderUtil.renderAdditionText("+" + absorptionAmount, graphics, x + BAR_WIDTH + 2, y, 0xFFFF55);
        }
    }
}
