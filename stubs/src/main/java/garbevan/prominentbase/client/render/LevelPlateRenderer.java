// Stand-in for the maker's base mod LevelPlateRenderer: draws a level plate next to a nametag; drawing does nothing.
package garbevan.prominentbase.client.render;

import net.minecraft.class_327;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

public final class LevelPlateRenderer {
    private LevelPlateRenderer() {
    }

    public static void draw(class_4587 matrices, class_4597 vertexConsumers, class_327 textRenderer, float x, float y,
            float size, int level, int light, class_327.class_6415 layerType, int alpha) {
    }
}
