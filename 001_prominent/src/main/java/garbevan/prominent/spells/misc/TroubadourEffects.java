/*
 * The Troubadour buffs whose size is told by the amplifier: each level adds one percent more, so
 * amplifier a raises the attribute by (a + 1) %. amplifierForPercent gives the amplifier for a
 * buff told in percent.
 */
package garbevan.prominent.spells.misc;

import net.minecraft.class_1291;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_4081;

public class TroubadourEffects extends class_1291 {
    public TroubadourEffects(class_1320 attribute, String modifierUuid, int color) {
        super(class_4081.field_18271, color);
        method_5566(attribute, modifierUuid, 0.01, class_1322.class_1323.field_6331);
    }

    /** The amplifier whose buff is the given percent (rounded; at least 1 %). */
    public static int amplifierForPercent(double percent) {
        return Math.max(0, (int) Math.round(percent) - 1);
    }
}
