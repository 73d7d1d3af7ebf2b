// Stand-in for EMI's EmiRenderable: something EMI can draw at a position; drawing does nothing here.
package dev.emi.emi.api.render;

import net.minecraft.class_332;

public interface EmiRenderable {
    void render(class_332 draw, int x, int y, float delta);
}
