/*
 * Shifts and recolors Xaero's minimap info displays by display id. The id is captured when each
 * display is compiled, and the rect and text draw calls that follow use it. Coordinate displays
 * get an x shift, plus a y shift that carries into every later display of the same render. Their
 * text is rebuilt with separate value and comma colors. Biome and time displays are muted. All
 * state is static and reset at both HEAD and RETURN of render.
 */
package garbevan.prominent.mixin.client.xaero;

import garbevan.prominent.client.xaero.XaeroMinimapOverlay;

import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5250;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xaero.common.misc.Misc;
import xaero.hud.minimap.Minimap;
import xaero.hud.minimap.info.InfoDisplay;
import xaero.hud.minimap.info.render.InfoDisplayRenderer;
import xaero.hud.minimap.info.render.compile.InfoDisplayCompiler;
import xaero.hud.minimap.module.MinimapSession;
import xaero.hud.render.util.RenderBufferUtil;

@Mixin(InfoDisplayRenderer.class)
public class InfoDisplayRendererMixin {

    /**
     * Color applied to each comma in rebuilt coordinate text.
     */
    @Unique
    private static final int prominent$coordinateCommaColor = 16777045;

    /**
     * Color applied to the whole text of biome, time and real_time displays.
     */
    @Unique
    private static final int prominent$mutedInfoColor = 11184810;

    /**
     * Running y shift for the current render. It grows once per coordinate display and is not
     * lowered before the next reset, so displays drawn after a coordinate one inherit it.
     */
    @Unique
    private static int prominent$activeCoordinatesYOffset = 0;

    /**
     * Set once the current display has added its adjustment, so its background and text calls do
     * not both add it.
     */
    @Unique
    private static boolean prominent$appliedCurrentDisplayYOffset = false;

    /**
     * Id of the display last passed to compile, or null outside render; every offset and color
     * choice keys off it.
     */
    @Unique
    private static String prominent$currentInfoDisplayId = null;

    /**
     * Clearing here as well as at RETURN means a render that ended by exception, and so skipped
     * the RETURN inject, leaves no stale offset or id.
     */
    @Inject(method = "render(Lnet/minecraft/class_332;Lxaero/hud/minimap/module/MinimapSession;Lxaero/hud/minimap/Minimap;IILnet/minecraft/class_2338;IIFLnet/minecraft/class_4597$class_4598;)V",
            at = @At("HEAD"))
    private void prominent$resetCoordinateRenderState(class_332 guiGraphics, MinimapSession session,
                                                      Minimap minimap, int height, int size, class_2338 playerPos,
                                                      int scaledX, int scaledY, float mapScale,
                                                      class_4597.class_4598 renderTypeBuffer, CallbackInfo ci) {
        prominent$activeCoordinatesYOffset = 0;
        prominent$appliedCurrentDisplayYOffset = false;
        prominent$currentInfoDisplayId = null;
    }

    /**
     * Records the id and rearms the flag before compiling, so the draw calls after this compile
     * count as this display. The compiled list is returned untouched.
     */
    @Redirect(method = "render(Lnet/minecraft/class_332;Lxaero/hud/minimap/module/MinimapSession;Lxaero/hud/minimap/Minimap;IILnet/minecraft/class_2338;IIFLnet/minecraft/class_4597$class_4598;)V",
            at = @At(value = "INVOKE", target = "Lxaero/hud/minimap/info/render/compile/InfoDisplayCompiler;compile(Lxaero/hud/minimap/info/InfoDisplay;Lxaero/hud/minimap/module/MinimapSession;ILnet/minecraft/class_2338;)Ljava/util/List;"))
    private List<class_2561> prominent$captureCurrentInfoDisplay(InfoDisplayCompiler compiler, InfoDisplay<?> infoDisplay,
                                                                 MinimapSession session, int size, class_2338 playerPos) {
        prominent$currentInfoDisplayId = infoDisplay.getId();
        prominent$appliedCurrentDisplayYOffset = false;
        return compiler.compile(infoDisplay, session, size, playerPos);
    }

    /**
     * Every rect gets the running y offset, but only coordinate displays get the x adjustment.
     */
    @Redirect(method = "render(Lnet/minecraft/class_332;Lxaero/hud/minimap/module/MinimapSession;Lxaero/hud/minimap/Minimap;IILnet/minecraft/class_2338;IIFLnet/minecraft/class_4597$class_4598;)V",
            at = @At(value = "INVOKE", target = "Lxaero/hud/render/util/RenderBufferUtil;addColoredRect(Lorg/joml/Matrix4f;Lnet/minecraft/class_4588;FFIII)V"))
    private void prominent$offsetCoordinateBackground(Matrix4f matrix, class_4588 buffer, float x,
                                                      float y, int width, int height, int color) {

        int activeYOffset = prominent$getActiveCoordinatesYOffset();
        float xOffset = prominent$isCoordinateInfoDisplay() ? XaeroMinimapOverlay.getCoordinatesAdjustmentX() : 0.0F;

        RenderBufferUtil.addColoredRect(matrix, buffer, x + xOffset, y + activeYOffset, width, height, color);
    }

    /**
     * Text takes the same offsets as its background so the two stay aligned, and is recolored by
     * display id before drawing.
     */
    @Redirect(method = "render(Lnet/minecraft/class_332;Lxaero/hud/minimap/module/MinimapSession;Lxaero/hud/minimap/Minimap;IILnet/minecraft/class_2338;IIFLnet/minecraft/class_4597$class_4598;)V",
            at = @At(value = "INVOKE", target = "Lxaero/common/misc/Misc;drawNormalText(Lnet/minecraft/class_4587;Lnet/minecraft/class_2561;FFIZLnet/minecraft/class_4597$class_4598;)V"))
    private void prominent$offsetCoordinateText(class_4587 matrix, class_2561 text, float x, float y,
                                                int color, boolean shadow, class_4597.class_4598 buffer) {

        int activeYOffset = prominent$getActiveCoordinatesYOffset();
        float xOffset = prominent$isCoordinateInfoDisplay() ? XaeroMinimapOverlay.getCoordinatesAdjustmentX() : 0.0F;

        class_2561 displayText = prominent$recolorInfoDisplay(text);
        Misc.drawNormalText(matrix, displayText, x + xOffset, y + activeYOffset, color, shadow, buffer);
    }

    @Inject(method = "render(Lnet/minecraft/class_332;Lxaero/hud/minimap/module/MinimapSession;Lxaero/hud/minimap/Minimap;IILnet/minecraft/class_2338;IIFLnet/minecraft/class_4597$class_4598;)V",
            at = @At("RETURN"))
    private void prominent$clearCoordinateRenderState(class_332 guiGraphics, MinimapSession session,
                                                      Minimap minimap, int height, int size, class_2338 playerPos,
                                                      int scaledX, int scaledY, float mapScale,
                                                      class_4597.class_4598 renderTypeBuffer, CallbackInfo ci) {
        prominent$activeCoordinatesYOffset = 0;
        prominent$appliedCurrentDisplayYOffset = false;
        prominent$currentInfoDisplayId = null;
    }

    /**
     * With an adjustment of 3 and displays coords, biome, chunk_coords in that order: coords
     * raises the offset to 3, biome is drawn at 3, and chunk_coords raises it to 6. Whichever of
     * the rect or text call comes first applies it.
     */
    @Unique
    private static int prominent$getActiveCoordinatesYOffset() {
        if (prominent$isCoordinateInfoDisplay() && !prominent$appliedCurrentDisplayYOffset) {
            prominent$activeCoordinatesYOffset += XaeroMinimapOverlay.getCoordinatesAdjustmentY();
            prominent$appliedCurrentDisplayYOffset = true;
        }
        return prominent$activeCoordinatesYOffset;
    }

    @Unique
    private static boolean prominent$isCoordinateInfoDisplay() {
        return "coords".equals(prominent$currentInfoDisplayId)
                || "overworld_coords".equals(prominent$currentInfoDisplayId)
                || "chunk_coords".equals(prominent$currentInfoDisplayId);
    }

    @Unique
    private static boolean prominent$isMutedInfoDisplay() {
        return "biome".equals(prominent$currentInfoDisplayId)
                || "time".equals(prominent$currentInfoDisplayId)
                || "real_time".equals(prominent$currentInfoDisplayId);
    }

    /**
     * Empty text comes back as the same object. Coordinate and muted texts are rebuilt from the
     * plain string, so the incoming component's styling is not kept. Other displays are returned
     * as they are.
     */
    @Unique
    private static class_2561 prominent$recolorInfoDisplay(class_2561 text) {
        String rawText = text.getString();
        if (rawText.isEmpty()) {
            return text;
        }

        if (prominent$isCoordinateInfoDisplay()) {
            return prominent$buildCoordinateText(rawText);
        }

        if (prominent$isMutedInfoDisplay()) {
            return class_2561.method_43470(rawText).method_27694(style -> style.method_36139(prominent$mutedInfoColor));
        }

        return text;
    }

    /**
     * Splits on commas, giving each run between commas the level color and each comma the comma
     * color, with spaces kept inside runs. Empty runs are skipped but their commas are kept, so
     * "12, 64,,-3" yields "12", ",", " 64", ",", ",", "-3".
     */
    @Unique
    private static class_2561 prominent$buildCoordinateText(String rawText) {
        class_5250 rebuilt = class_2561.method_43473();
        int segmentStart = 0;

        for (int i = 0; i < rawText.length(); i++) {
            if (rawText.charAt(i) == ',') {
                if (i > segmentStart) {
                    rebuilt.method_10852(class_2561.method_43470(rawText.substring(segmentStart, i))
                            .method_27694(style -> style.method_36139(XaeroMinimapOverlay.getLevelColor())));
                }
                rebuilt.method_10852(class_2561.method_43470(",")
                        .method_27694(style -> style.method_36139(prominent$coordinateCommaColor)));
                segmentStart = i + 1;
            }
        }

        // Adds the text after the last comma, or the whole string when there is no comma; a
        // trailing comma leaves nothing to add.
        if (segmentStart < rawText.length()) {
            rebuilt.method_10852(class_2561.method_43470(rawText.substring(segmentStart))
                    .method_27694(style -> style.method_36139(XaeroMinimapOverlay.getLevelColor())));
        }

        return rebuilt;
    }
}
