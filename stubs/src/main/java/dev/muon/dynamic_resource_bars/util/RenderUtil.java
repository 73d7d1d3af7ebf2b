// Stand-in for Dynamic Resource Bars' RenderUtil (mixin target): only what this project calls.
package dev.muon.dynamic_resource_bars.util;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5250;

public class RenderUtil {
    /** Draws a bar's "current / max" text, aligned on baseX. */
    public static void renderText(float current, float max, class_332 graphics, int baseX, int baseY, int color, HorizontalAlignment alignment) {
        class_327 font = class_310.method_1551().field_1772;
        class_5250 text = class_2561.method_43470((int) current + " / " + (int) max);
        int width = font.method_27525(text);
        int x = switch (alignment) {
            case LEFT -> baseX;
            case CENTER -> baseX - width / 2;
            case RIGHT -> baseX - width;
        };
        graphics.method_27535(font, text, x, baseY, color);
    }

    /** Draws extra text beside a bar, such as absorption ("+4"). */
    public static void renderAdditionText(String text, class_332 graphics, int x, int y, int color) {
        graphics.method_51433(class_310.method_1551().field_1772, text, x, y, color, true);
    }
}
