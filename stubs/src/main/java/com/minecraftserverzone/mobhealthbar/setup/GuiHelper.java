// Stand-in for Mob Health Bar's GuiHelper: only what this project calls.
package com.minecraftserverzone.mobhealthbar.setup;

import net.minecraft.class_327;
import net.minecraft.class_4587;

public class GuiHelper {
    public static void drawString(class_4587 matrices, class_327 font, String text, int x, int y, int color, boolean shadow) {
    }
}
