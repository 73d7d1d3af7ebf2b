// Stand-in for FTB Library's Color4I: an ARGB colour that draws as a filled box.
package dev.ftb.mods.ftblibrary.icon;

import net.minecraft.class_332;

public class Color4I extends Icon {
    public static final Color4I WHITE = new Color4I(255, 255, 255, 255);
    public static final Color4I BLACK = new Color4I(0, 0, 0, 255);

    private final int red;
    private final int green;
    private final int blue;
    private final int alpha;

    private Color4I(int red, int green, int blue, int alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    public Color4I withAlpha(int alpha) {
        return this.alpha == alpha ? this : new Color4I(red, green, blue, alpha);
    }

    public int rgba() {
        return alpha << 24 | red << 16 | green << 8 | blue;
    }

    @Override
    public void draw(class_332 graphics, int x, int y, int w, int h) {
        graphics.method_25294(x, y, x + w, y + h, rgba());
    }

    @Override
    public Color4I withColor(Color4I color) {
        return color;
    }
}
