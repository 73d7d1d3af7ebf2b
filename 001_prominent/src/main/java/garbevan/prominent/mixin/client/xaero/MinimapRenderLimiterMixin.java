/*
 * Gates the FBO minimap's chunk redraw on XaeroMinimapFrameLimiter. The renderChunksToFBO call
 * inside renderChunks is redirected and forwarded only on frames the limiter allows.
 */
package garbevan.prominent.mixin.client.xaero;

import garbevan.prominent.client.xaero.XaeroMinimapFrameLimiter;

import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_332;
import net.minecraft.class_5321;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xaero.common.graphics.CustomVertexConsumers;
import xaero.common.minimap.MinimapProcessor;
import xaero.common.minimap.render.MinimapFBORenderer;
import xaero.hud.minimap.module.MinimapSession;

@Mixin(MinimapFBORenderer.class)
public class MinimapRenderLimiterMixin {

    /**
     * Because the target call is non-static, the handler takes the renderer instance first, then
     * renderChunksToFBO's parameters in descriptor order. Any mismatch in types or order makes the
     * injection fail to apply.
     */
    @Redirect(method = "renderChunks(Lxaero/hud/minimap/module/MinimapSession;Lnet/minecraft/class_332;Lxaero/common/minimap/MinimapProcessor;Lnet/minecraft/class_243;Lnet/minecraft/class_5321;DIIFFIZZIDDZZLxaero/common/settings/ModSettings;Lxaero/common/graphics/CustomVertexConsumers;)V",
              at = @At(value = "INVOKE", target = "Lxaero/common/minimap/render/MinimapFBORenderer;renderChunksToFBO(Lxaero/hud/minimap/module/MinimapSession;Lnet/minecraft/class_332;Lxaero/common/minimap/MinimapProcessor;Lnet/minecraft/class_243;Lnet/minecraft/class_5321;DIFIZZIDDZLxaero/common/graphics/CustomVertexConsumers;)V"))
    private void prominent$limitFboRefresh(MinimapFBORenderer instance, MinimapSession session, class_332 drawContext,
                                           MinimapProcessor minimap, class_243 renderPos,
                                           class_5321<class_1937> mapDimension, double mapDimensionScale,
                                           int scaledX, float minimapScale, int minimapSize,
                                           boolean cave, boolean worldMapLoaded, int loadedLevels, double sin,
                                           double cos, boolean lighting,
                                           CustomVertexConsumers customVertexConsumers) {
        // Skip the chunk redraw on frames the limiter holds back
        if (!XaeroMinimapFrameLimiter.shouldRenderChunks()) {
            // Returning here drops the whole renderChunksToFBO call for this frame; the rest of
            // renderChunks still runs.
            return;
        }

        // Every argument is forwarded unchanged, so an allowed frame draws exactly as if the call
        // were not redirected. shouldRenderChunks is consulted once per call.
        instance.renderChunksToFBO(session, drawContext, minimap, renderPos, mapDimension, mapDimensionScale,
                scaledX, minimapScale, minimapSize, cave, worldMapLoaded, loadedLevels, sin, cos, lighting,
                customVertexConsumers);
    }
}
