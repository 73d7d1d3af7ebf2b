/*
 * A slow whose size is told by the amplifier: each level slows by one percent more, so amplifier
 * a slows movement by (a + 1) %. amplifierForPercent gives the amplifier for a slow told in percent.
 */
package garbevan.prominent.spells.misc;

import net.minecraft.class_1291;
import net.minecraft.class_1322;
import net.minecraft.class_4081;
import net.minecraft.class_5134;

public class PercentSlow extends class_1291 {
    public PercentSlow(String modifierUuid, int color) {
        super(class_4081.field_18272, color);
        method_5566(class_5134.field_23719, modifierUuid, -0.01, class_1322.class_1323.field_6331);
    }

    /** The amplifier whose slow is the given percent (rounded; at least 1 %). */
    public static int amplifierForPercent(double percent) {
        return Math.max(0, (int) Math.round(percent) - 1);
    }
}
