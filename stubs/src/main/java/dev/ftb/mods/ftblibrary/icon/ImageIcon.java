// Stand-in for FTB Library's ImageIcon: a texture drawn over a box, tinted by its colour.
package dev.ftb.mods.ftblibrary.icon;

import net.minecraft.class_2960;
import net.minecraft.class_332;

public class ImageIcon extends Icon {
    public final class_2960 texture;
    public Color4I color = Color4I.WHITE;

    public ImageIcon(class_2960 texture) {
        this.texture = texture;
    }

    @Override
    public void draw(class_332 graphics, int x, int y, int w, int h) {
        graphics.method_51422(((color.rgba() >> 16) & 255) / 255.0F, ((color.rgba() >> 8) & 255) / 255.0F,
                (color.rgba() & 255) / 255.0F, (color.rgba() >>> 24) / 255.0F);
        graphics.method_25293(texture, x, y, w, h, 0.0F, 0.0F, w, h, w, h);
        graphics.method_51422(1.0F, 1.0F, 1.0F, 1.0F);
    }

    @Override
    public ImageIcon withColor(Color4I color) {
        ImageIcon icon = new ImageIcon(texture);
        icon.color = color;
        return icon;
    }
}
