// Stand-in for Xaero's Minimap RenderBufferUtil: only what this project calls.
package xaero.hud.render.util;

import net.minecraft.class_4588;

import org.joml.Matrix4f;

public class RenderBufferUtil {
    public static void addColoredRect(Matrix4f matrix, class_4588 buffer, float x, float y, int width, int height, int color) {
    }
}
