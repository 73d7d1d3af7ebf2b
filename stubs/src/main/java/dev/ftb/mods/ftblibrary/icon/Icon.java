// Stand-in for FTB Library's Icon: only what this project calls.
package dev.ftb.mods.ftblibrary.icon;

import net.minecraft.class_332;

public abstract class Icon {
    public abstract void draw(class_332 graphics, int x, int y, int w, int h);

    public abstract Icon withColor(Color4I color);
}
