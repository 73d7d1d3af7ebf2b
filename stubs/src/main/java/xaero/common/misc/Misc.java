// Stand-in for Xaero's Minimap Misc: only what this project calls.
package xaero.common.misc;

import net.minecraft.class_2561;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

public class Misc {
    public static void drawNormalText(class_4587 matrices, class_2561 text, float x, float y, int color, boolean shadow, class_4597.class_4598 buffer) {
    }
}
