/*
 * Replaces the window's mouse cursor while a screen is drawn, using GLFW cursors cut from a
 * two-sprite sheet. onScreenRender runs every frame: it rebuilds the cached cursors when they are
 * flagged dirty or the GUI scale changes, then chooses one by hover state. rebuild loads the
 * sheet, frees the old cursors and has createCursor scale each half into a new GLFW cursor. The
 * normalCursor, highlightCursor, dirty and builtGuiScale fields carry this cache from frame to
 * frame, and markDirty is the outside hook that forces a rebuild.
 */
package garbevan.prominent.client.render;

import garbevan.prominent.ProminentLoader;
import garbevan.prominent.config.CursorConfig;
import garbevan.prominent.mixin.client.HandledScreenSlotAccessor;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Optional;

import net.minecraft.class_1011;
import net.minecraft.class_1735;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;
import net.minecraft.class_339;
import net.minecraft.class_3532;
import net.minecraft.class_364;
import net.minecraft.class_437;
import net.minecraft.class_465;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWImage;
import org.lwjgl.system.MemoryUtil;

/**
 * Replaces the mouse cursor with a custom pixel-art cursor while a screen is open.
 *
 * The cursor is defined by a single texture sheet
 * ({@code assets/prominent/textures/gui/cursor.png}) containing TWO cursor
 * sprites stacked vertically:
 *
 * <ul>
 *     <li>Top half    (0 .. N/2 - 1)  – the normal cursor</li>
 *     <li>Bottom half (N/2 .. N - 1)  – the same cursor in its
 *         "highlighted / hovered" state</li>
 * </ul>
 *
 * Both halves are sampled from the sheet with nearest-neighbour scaling, so the
 * cursor stays pixelated at any configured scale.
 *
 * When the cursor is hovering something clickable (a widget the player can
 * press, or an inventory slot holding an item) the bottom "highlighted" half is
 * shown instead of the top one.
 */
public final class CursorManager {

    /** The cursor sheet. Two cursors stacked vertically, see class docs. */
    private static final class_2960 TEXTURE = new class_2960("prominent", "textures/gui/cursor.png");

    /** Largest cursor edge, in pixels. */
    private static final int MAX_SIZE = 256;

    /** Cursor used over plain space – the top (normal) half of the sheet. */
    private static long normalCursor = 0L;

    /** Cursor used while hovering a clickable element – the bottom (highlighted) half. */
    private static long highlightCursor = 0L;

    /**
     * Starts true so the first rendered frame builds both cursors. It stays true after a failed
     * sheet load, so the rebuild is tried again on the next frame.
     */
    private static boolean dirty = true;

    /** The GUI scale the cached cursors were built for. */
    private static int builtGuiScale = -1;

    private CursorManager() {
    }

    /** Call this whenever the config changes and the cursors must be rebuilt. */
    public static void markDirty() {
        dirty = true;
    }

    /**
     * Decides which cursor to display for the current frame.
     */
    public static void onScreenRender(class_437 screen, int mouseX, int mouseY) {
        class_310 client = class_310.method_1551();
        CursorConfig config = CursorConfig.get();
        long window = client.method_22683().method_4490();

        // Passing NULL to glfwSetCursor restores the system's default arrow. This runs on every
        // frame while the feature is disabled.
        if (!config.enabled) {
            // Hand the cursor back to vanilla's default.
            GLFW.glfwSetCursor(window, MemoryUtil.NULL);
            return;
        }

        // The window's scale factor is rounded to a whole number. A change, such as 2 to 3, makes
        // the cached cursors the wrong size, so they are rebuilt.
        int guiScale = (int) Math.round(client.method_22683().method_4495());
        if (guiScale != builtGuiScale) {
            dirty = true;
        }
        if (dirty) {
            rebuild(client, config, guiScale);
        }

        // Highlighting needs the config switch and a highlight cursor that was actually created.
        // Otherwise the normal cursor is kept.
        boolean highlighted = config.highlight
                && highlightCursor != MemoryUtil.NULL
                && isHoveringClickable(screen, mouseX, mouseY);

        long want = highlighted ? highlightCursor : normalCursor;
        // If neither cursor could be created, the current cursor is left as it is rather than
        // reset.
        if (want != MemoryUtil.NULL) {
            GLFW.glfwSetCursor(window, want);
        }
    }

    /** (Re)builds the two cached cursors from the texture sheet. */
    private static void rebuild(class_310 client, CursorConfig config, int guiScale) {
        class_1011 sheet = loadSheet(client);
        if (sheet == null) {
            // dirty stays set, so the load is tried again on every later frame until it succeeds.
            return; // Texture missing – keep whatever cursors we had.
        }

        try {
            // The old GLFW cursors are freed before new ones are created, so a rebuild on each
            // scale change does not leak native cursor handles.
            destroy(normalCursor);
            destroy(highlightCursor);
            normalCursor = MemoryUtil.NULL;
            highlightCursor = MemoryUtil.NULL;

            int spriteW = sheet.method_4307();
            // Integer halving: in a sheet 33 pixels tall each sprite is 16 rows and the last row
            // is never sampled.
            int spriteH = sheet.method_4323() / 2;
            if (spriteW <= 0 || spriteH <= 0) {
                dirty = false;
                return;
            }

            float opacity = class_3532.method_15363(config.opacity, 0.0f, 1.0f);

            // Output size: each sprite scaled by `scale` and `guiScale` (the
            // cursor sits in screen pixels).
            int outW = class_3532.method_15340(Math.round(spriteW * config.scale * guiScale), 8, MAX_SIZE);
            int outH = class_3532.method_15340(Math.round(spriteH * config.scale * guiScale), 8, MAX_SIZE);

            // The hotspot is given in sprite pixels and scaled the same way, so hotspot_x 3 at
            // scale 1.0 and GUI scale 2 becomes 6. It is kept inside the output image.
            int hotX = class_3532.method_15340(Math.round(config.hotspot_x * config.scale * guiScale), 0, outW - 1);
            int hotY = class_3532.method_15340(Math.round(config.hotspot_y * config.scale * guiScale), 0, outH - 1);

            normalCursor = createCursor(sheet, spriteW, spriteH, 0, outW, outH, hotX, hotY, opacity);
            // The highlight sprite is read starting at row spriteH, the first row of the bottom
            // half.
            highlightCursor = createCursor(sheet, spriteW, spriteH, spriteH, outW, outH, hotX, hotY, opacity);

            builtGuiScale = guiScale;
            dirty = false;
        } finally {
            // The sheet is closed on every path, including the early return for an empty sprite,
            // because only the built cursors are kept.
            sheet.close();
        }
    }

    /** Blits one cursor sprite (nearest-neighbour scaled) into a GLFW cursor. */
    private static long createCursor(class_1011 sheet, int spriteW, int spriteH, int srcY,
            int outW, int outH, int hotX, int hotY, float opacity) {

        // Native RGBA buffer, four bytes per output pixel. It is freed in the outer finally block.
        ByteBuffer pixels = MemoryUtil.memAlloc(outW * outH * 4);
        try {
            for (int oy = 0; oy < outH; oy++) {
                // Nearest-neighbour source row. With spriteH 16 and outH 32, oy = 5 reads row
                // 5·16/32 = 2. The min keeps the index inside the sprite.
                int sy = srcY + Math.min(spriteH - 1, oy * spriteH / outH);
                for (int ox = 0; ox < outW; ox++) {
                    int sx = Math.min(spriteW - 1, ox * spriteW / outW);

                    // The sheet stores pixels as ABGR; GLFW expects RGBA bytes.
                    int color = sheet.method_4315(sx, sy);

                    int r = color & 0xFF;
                    int g = (color >>> 8) & 0xFF;
                    int b = (color >>> 16) & 0xFF;
                    // Opacity only scales alpha. Colour channels are left as stored, so opacity
                    // 0.5 turns a source alpha of 255 into 128.
                    int a = Math.round(((color >>> 24) & 0xFF) * opacity);

                    pixels.put((byte) r).put((byte) g).put((byte) b).put((byte) a);
                }
            }
            // Rewinds the buffer so GLFW reads from the first pixel, not from the write position
            // at the end.
            pixels.flip();

            GLFWImage image = GLFWImage.malloc();
            try {
                image.width(outW);
                image.height(outH);
                image.pixels(pixels);
                // GLFW copies the image when it creates the cursor, so both the image struct and
                // the pixel buffer can be freed right after. A failed creation returns NULL, which
                // callers treat as "no cursor".
                return GLFW.glfwCreateCursor(image, hotX, hotY);
            } finally {
                image.free();
            }
        } finally {
            MemoryUtil.memFree(pixels);
        }
    }

    /**
     * Returns the decoded sheet, or null if the resource is absent or cannot be read. A read
     * failure is logged at warn level. The caller owns the returned image and must close it.
     */
    private static class_1011 loadSheet(class_310 client) {
        Optional<class_3298> resource = client.method_1478().method_14486(TEXTURE);
        if (resource.isEmpty()) {
            return null;
        }
        try (InputStream stream = resource.get().method_14482()) {
            return class_1011.method_4309(stream);
        } catch (Exception exception) {
            ProminentLoader.LOGGER.warn("Failed to load cursor texture: {}", exception.getMessage());
            return null;
        }
    }

    /**
     * Null-checked because either cached cursor may never have been created.
     */
    private static void destroy(long cursor) {
        if (cursor != MemoryUtil.NULL) {
            GLFW.glfwDestroyCursor(cursor);
        }
    }

    /**
     * Returns true while a widget the player can click, or an inventory slot
     * holding an item, is under the cursor.
     */
    private static boolean isHoveringClickable(class_437 screen, int mouseX, int mouseY) {
        // The first child widget that passes both flag checks and whose hit test contains the
        // mouse makes the result true. Other child elements are ignored.
        for (class_364 element : screen.method_25396()) {
            if (element instanceof class_339 widget) {
                if (widget.field_22764 && widget.field_22763 && widget.method_25405(mouseX, mouseY)) {
                    return true;
                }
            }
        }

        // For container screens, the focused slot is read through the mixin accessor. It counts as
        // clickable only when method_7682 holds for it.
        if (screen instanceof class_465<?> handledScreen) {
            class_1735 slot = ((HandledScreenSlotAccessor) handledScreen).prominent$getFocusedSlot();
            return slot != null && slot.method_7682();
        }

        return false;
    }
}
