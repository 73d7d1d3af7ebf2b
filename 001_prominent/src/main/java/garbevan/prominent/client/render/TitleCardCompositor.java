/*
 * Draws caller-supplied GUI content at a single overall opacity. Content that is fully transparent
 * is skipped, and fully opaque content is drawn directly. Anything in between is drawn into a
 * reused offscreen framebuffer cleared to transparent, which is then drawn over the main target as
 * one quad tinted by alpha. Fading the whole picture this way avoids fading each element on its
 * own. The offscreen buffer is created on first use, follows the main target's size and is
 * released by close.
 */
package garbevan.prominent.client.render;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.function.Consumer;

import net.minecraft.class_276;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_6367;
import net.minecraft.class_757;

import org.joml.Matrix4f;

public final class TitleCardCompositor {
    private static class_6367 framebuffer;

    private TitleCardCompositor() {
    }

    /**
     * content may be run directly, run into the offscreen buffer, or not run at all, depending on
     * alpha. It must draw only through the context it is given.
     */
    public static void draw(class_332 context, float alpha, Consumer<class_332> content) {
        if (alpha <= 0.0f) {
            return;
        }

        if (alpha >= 1.0f) {
            content.accept(context);
            return;
        }

        class_276 main = class_310.method_1551().method_1522();
        // A main target with zero width or height has nothing to copy into, so nothing is drawn.
        if (main.field_1482 <= 0 || main.field_1481 <= 0) {
            return;
        }

        class_6367 offscreen = getFramebuffer(main.field_1482, main.field_1481);
        // method_51452 is called before the target switch and again after the content, so the
        // context's pending work is split between the two targets at the switch points.
        context.method_51452();

        // Clearing to all-zero RGBA means pixels the content does not touch add nothing when the
        // buffer is blended over the screen.
        offscreen.method_1236(0.0f, 0.0f, 0.0f, 0.0f);
        offscreen.method_1230(class_310.field_1703);
        offscreen.method_1235(true);
        content.accept(context);
        context.method_51452();

        main.method_1235(true);
        blendOntoScreen(context, offscreen, alpha);
    }

    public static void close() {
        if (framebuffer != null) {
            framebuffer.method_1238();
            framebuffer = null;
        }
    }

    /**
     * Returns the single cached buffer. It is built on first use and resized whenever the main
     * target's pixel size changes, so it always matches one-to-one.
     */
    private static class_6367 getFramebuffer(int width, int height) {
        if (framebuffer == null) {
            framebuffer = new class_6367(width, height, false, class_310.field_1703);
        } else if (framebuffer.field_1482 != width || framebuffer.field_1481 != height) {
            framebuffer.method_1234(width, height, class_310.field_1703);
        }

        return framebuffer;
    }

    private static void blendOntoScreen(class_332 context, class_6367 offscreen, float alpha) {
        int width = context.method_51421();
        int height = context.method_51443();

        RenderSystem.disableDepthTest();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, alpha);
        RenderSystem.setShader(class_757::method_34542);
        RenderSystem.setShaderTexture(0, offscreen.method_30277());

        Matrix4f matrix = context.method_51448().method_23760().method_23761();
        class_287 buffer = class_289.method_1348().method_1349();
        // The quad covers the GUI's scaled width and height. The V coordinates are flipped because
        // a framebuffer texture's row 0 is at the bottom, while GUI y grows downward.
        buffer.method_1328(class_293.class_5596.field_27382, class_290.field_1585);
        buffer.method_22918(matrix, 0.0f, 0.0f, 0.0f).method_22913(0.0f, 1.0f).method_1344();
        buffer.method_22918(matrix, 0.0f, height, 0.0f).method_22913(0.0f, 0.0f).method_1344();
        buffer.method_22918(matrix, width, height, 0.0f).method_22913(1.0f, 0.0f).method_1344();
        buffer.method_22918(matrix, width, 0.0f, 0.0f).method_22913(1.0f, 1.0f).method_1344();
        class_286.method_43433(buffer.method_1326());

        // Shader colour, blend and depth state are put back so later GUI drawing is not faded or
        // blended by this call.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.disableBlend();
        RenderSystem.enableDepthTest();
    }
}
