package garbevan.prominent.settings.client.theme;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * The Prominence design language: dark, ember-orange.
 * <p>
 * Single source of truth for colors, textures and drawing helpers shared by
 * every Prominent Settings screen.
 */
@Environment(EnvType.CLIENT)
public final class ProminenceTheme {

    private ProminenceTheme() {
    }

    // ── Textures ────────────────────────────────────────────────────────────
    public static final class_2960 PANEL =
            new class_2960("prominent_settings", "textures/gui/panel.png");
    public static final class_2960 SLIDER =
            new class_2960("prominent_settings", "textures/gui/widgets/slider.png");
    private static final class_2960 VANILLA_WIDGETS =
            new class_2960("textures/gui/widgets.png");

    // ── Palette ─────────────────────────────────────────────────────────────
    public static final int ACCENT        = 0xFFF9A31B;
    public static final int ACCENT_HOT    = 0xFFFFAD29;
    public static final int ACCENT_SPARK  = 0xFFFFE347;
    public static final int ACCENT_DEEP   = 0xFFBD4E07;
    public static final int STONE_BODY    = 0xFF47444E;
    public static final int STONE_LIGHT   = 0xFF5F5C65;
    public static final int STONE_DARK    = 0xFF37343F;
    public static final int OUTLINE       = 0xFF24232C;
    public static final int OUTLINE_DEEP  = 0xFF131319;
    /** Recessed field / track background. */
    public static final int RECESS        = 0xFF1E1D25;

    public static final int TEXT          = 0xFFFFFFFF;
    public static final int TEXT_MUTED    = 0xFF9C97A6;
    public static final int TEXT_DISABLED = 0xFF7A7684;
    public static final int TEXT_DANGER   = 0xFFFF6A55;

    // ── Text ────────────────────────────────────────────────────────────────

    /** Strips any trailing three-dot or ellipsis run
     *  (“Graphics…”, “Controls...”) from a user-facing title. */
    public static class_2561 stripEllipsis(class_2561 text) {
        String s = text.getString();
        String trimmed = s.stripTrailing();
        while (true) {
            if (trimmed.endsWith("...")) {
                trimmed = trimmed.substring(0, trimmed.length() - 3).stripTrailing();
            } else if (trimmed.endsWith("\u2026")) {
                trimmed = trimmed.substring(0, trimmed.length() - 1).stripTrailing();
            } else {
                break;
            }
        }
        if (trimmed.equals(s) || trimmed.isEmpty()) {
            return text;
        }
        return class_2561.method_43470(trimmed);
    }

    // ── Textured drawing ────────────────────────────────────────────────────

    /**
     * 9-slice blit of a w×h rectangle at (x, y). The source texture region
     * uw×vh at (u, v) has fixed {@code border*} pixel margins; corners are
     * drawn at native size, edges and the center are tiled at 1:1 and
     * clipped. Slots whose inner span shrinks to 0 or below are skipped.
     */
    public static void nineSlice(class_332 gfx, class_2960 tex, int texW, int texH,
                                 int u, int v, int uw, int vh,
                                 int borderLeft, int borderTop, int borderRight, int borderBottom,
                                 int x, int y, int w, int h) {
        int innerW = w - borderLeft - borderRight;
        int innerH = h - borderTop - borderBottom;
        int srcInnerW = uw - borderLeft - borderRight;
        int srcInnerH = vh - borderTop - borderBottom;

        // Corners (pixel-exact)
        gfx.method_25290(tex, x, y, u, v, borderLeft, borderTop, texW, texH);
        gfx.method_25290(tex, x + w - borderRight, y,
                u + uw - borderRight, v, borderRight, borderTop, texW, texH);
        gfx.method_25290(tex, x, y + h - borderBottom,
                u, v + vh - borderBottom, borderLeft, borderBottom, texW, texH);
        gfx.method_25290(tex, x + w - borderRight, y + h - borderBottom,
                u + uw - borderRight, v + vh - borderBottom,
                borderRight, borderBottom, texW, texH);
        if (innerW > 0) {
            // Top and bottom edges, tiled horizontally.
            tileH(gfx, tex, texW, texH, x + borderLeft, y,
                    innerW, borderTop, u + borderLeft, v, srcInnerW);
            tileH(gfx, tex, texW, texH, x + borderLeft, y + h - borderBottom,
                    innerW, borderBottom, u + borderLeft, v + vh - borderBottom, srcInnerW);
        }
        if (innerH > 0) {
            // Left and right edges, tiled vertically.
            tileV(gfx, tex, texW, texH, x, y + borderTop,
                    borderLeft, innerH, u, v + borderTop, srcInnerH);
            tileV(gfx, tex, texW, texH, x + w - borderRight, y + borderTop,
                    borderRight, innerH, u + uw - borderRight, v + borderTop, srcInnerH);
        }
        if (innerW > 0 && innerH > 0) {
            // Center: natural-size tiles, clipped.
            for (int oy = 0; oy < innerH; oy += srcInnerH) {
                int th = Math.min(srcInnerH, innerH - oy);
                tileH(gfx, tex, texW, texH, x + borderLeft, y + borderTop + oy,
                        innerW, th, u + borderLeft, v + borderTop, srcInnerW);
            }
        }
    }

    /** Draw areaW×areaH at (x, y) by tiling a tileW-wide source region at 1:1 px scale. */
    private static void tileH(class_332 gfx, class_2960 tex, int texW, int texH,
                              int x, int y, int areaW, int areaH, int u, int v, int tileW) {
        for (int ox = 0; ox < areaW; ox += tileW) {
            int tw = Math.min(tileW, areaW - ox);
            gfx.method_25290(tex, x + ox, y, u, v, tw, areaH, texW, texH);
        }
    }

    /** Draw areaW×areaH at (x, y) by tiling a tileH-tall source region at 1:1 px scale. */
    private static void tileV(class_332 gfx, class_2960 tex, int texW, int texH,
                              int x, int y, int areaW, int areaH, int u, int v, int tileH) {
        for (int oy = 0; oy < areaH; oy += tileH) {
            int th = Math.min(tileH, areaH - oy);
            gfx.method_25290(tex, x, y + oy, u, v, areaW, th, texW, texH);
        }
    }

    /** Vanilla 200×20 button chrome, nine-sliced; the sprite row is picked by state. */
    public static void drawVanillaButton(class_332 gfx, int x, int y, int w, int h,
                                         boolean enabled, boolean hoveredOrFocused) {
        int state = !enabled ? 0 : (hoveredOrFocused ? 2 : 1);
        gfx.method_49697(VANILLA_WIDGETS, x, y, w, h, 20, 4, 200, 20, 0, 46 + state * 20);
    }

    // ── Drawn chrome ────────────────────────────────────────────────────────

    /** Recessed field / tab-track styling around (x, y, w, h). */
    public static void drawRecess(class_332 gfx, int x, int y, int w, int h, boolean focused) {
        gfx.method_25294(x + 1, y + 1, x + w - 1, y + h - 1, RECESS);
        int line = focused ? ACCENT : OUTLINE_DEEP;
        gfx.method_25294(x + 1, y, x + w - 1, y + 1, line);
        gfx.method_25294(x + 1, y + h - 1, x + w - 1, y + h, line);
        gfx.method_25294(x, y + 1, x + 1, y + h - 1, line);
        gfx.method_25294(x + w - 1, y + 1, x + w, y + h - 1, line);
        gfx.method_25294(x + 1, y + 1, x + w - 1, y + 2, 0xFF16151C);
    }

    public static void drawEmberRule(class_332 gfx, int x, int y, int w) {
        if (w <= 0) return;
        gfx.method_25294(x, y, x + w, y + 1, ACCENT);
    }

    /** Section header: ember pip + accent label + ember rule. */
    public static void drawSectionHeader(class_332 gfx, class_327 font,
                                         class_2561 title, int x, int y, int w, int headerHeight) {
        int textY = y + (headerHeight - 8) / 2 - 2;
        gfx.method_25294(x, textY - 2, x + 2, textY + 10, ACCENT);
        gfx.method_51439(font, title, x + 7, textY, ACCENT, false);
        drawEmberRule(gfx, x, y + headerHeight - 5, w);
    }
}
