/*
 * Records where and at what size Xaero's minimap is drawn by hooking onRender just before either
 * the FBO or the safe-mode renderMinimap call. Both hooks share one computation and pass its
 * result to XaeroMinimapOverlay.captureRenderBox, so the overlay gets the same kind of figures
 * whichever path runs.
 */
package garbevan.prominent.mixin.client.xaero;

import garbevan.prominent.client.xaero.XaeroMinimapOverlay;

import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xaero.common.graphics.CustomVertexConsumers;
import xaero.common.minimap.MinimapProcessor;
import xaero.hud.minimap.module.MinimapSession;

@Mixin(MinimapProcessor.class)
public class MinimapProcessorMixin {
    /**
     * Fires right before the FBO renderer draws, so the captured box describes the frame about to
     * be drawn.
     */
    @Inject(method = "onRender(Lnet/minecraft/class_332;IIIIDIIFLxaero/common/graphics/CustomVertexConsumers;)V",
            at = @At(value = "INVOKE", target = "Lxaero/common/minimap/render/MinimapFBORenderer;renderMinimap(Lxaero/hud/minimap/module/MinimapSession;Lnet/minecraft/class_332;Lxaero/common/minimap/MinimapProcessor;IIIIDIFLxaero/common/graphics/CustomVertexConsumers;)V"))
    private void prominent$captureFboRenderBox(class_332 drawContext, int x, int y, int screenWidth, int screenHeight,
                                               double screenScale, int configuredWidth, int moduleWidth, float tickDelta,
                                               CustomVertexConsumers customVertexConsumers, CallbackInfo ci) {
        prominent$captureRenderBox(x, y, screenWidth, screenScale, configuredWidth, moduleWidth);
    }

    /**
     * Same capture for the safe-mode path; screenHeight and tickDelta are not used.
     */
    @Inject(method = "onRender(Lnet/minecraft/class_332;IIIIDIIFLxaero/common/graphics/CustomVertexConsumers;)V",
            at = @At(value = "INVOKE", target = "Lxaero/common/minimap/render/MinimapSafeModeRenderer;renderMinimap(Lxaero/hud/minimap/module/MinimapSession;Lnet/minecraft/class_332;Lxaero/common/minimap/MinimapProcessor;IIIIDIFLxaero/common/graphics/CustomVertexConsumers;)V"))
    private void prominent$captureSafeModeRenderBox(class_332 drawContext, int x, int y, int screenWidth,
                                                    int screenHeight, double screenScale, int configuredWidth,
                                                    int moduleWidth, float tickDelta,
                                                    CustomVertexConsumers customVertexConsumers, CallbackInfo ci) {
        prominent$captureRenderBox(x, y, screenWidth, screenScale, configuredWidth, moduleWidth);
    }

    /**
     * Converts the session width into buffer-relative size. sizeFix is 1 on the FBO path and
     * bufferSize / 512 otherwise, and adjustedSize is the width divided by it. A 256 buffer gives
     * sizeFix 0.5, so a width of 100 becomes 200, while with FBO it stays 100.
     */
    private void prominent$captureRenderBox(int x, int y, int screenWidth, double screenScale, int configuredWidth, int moduleWidth) {
        MinimapProcessor processor = (MinimapProcessor)(Object)this;
        MinimapSession session = processor.getSession();
        int mapSize = processor.getMinimapSize();
        boolean usingFbo = processor.getMinimapInterface().usingFBO();
        int bufferSize = usingFbo ? processor.getFBOBufferSize() : processor.getMinimapBufferSize(mapSize);
        float sizeFix = usingFbo ? 1.0F : bufferSize / 512.0F;

        int baseSize = session.getWidth(screenScale);
        // A non-positive session width falls back to the moduleWidth passed into onRender.
        if (baseSize <= 0) {
            baseSize = moduleWidth;
        }

        // Rounded and kept at least 1, so a tiny or zero width never reaches the overlay as 0.
        int adjustedSize = Math.max(1, Math.round(baseSize / sizeFix));
        XaeroMinimapOverlay.captureRenderBox(x, y, configuredWidth, moduleWidth, adjustedSize, mapSize, bufferSize, sizeFix, screenWidth);
    }
}
