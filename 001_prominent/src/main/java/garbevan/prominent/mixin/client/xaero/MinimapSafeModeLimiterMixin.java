/*
 * Puts the safe-mode minimap behind the same XaeroMinimapFrameLimiter gate, redirecting
 * updateMapFrameSafeMode inside renderChunks so the frame updates only when shouldRenderChunks
 * allows it.
 */
package garbevan.prominent.mixin.client.xaero;

import garbevan.prominent.client.xaero.XaeroMinimapFrameLimiter;

import net.minecraft.class_1297;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xaero.common.minimap.MinimapProcessor;
import xaero.common.minimap.render.MinimapSafeModeRenderer;
import xaero.common.settings.ModSettings;
import xaero.hud.minimap.module.MinimapSession;

@Mixin(MinimapSafeModeRenderer.class)
public class MinimapSafeModeLimiterMixin {

    /**
     * Uses the same limiter as the FBO-path redirect, so one gate governs both renderers. After
     * the instance, the parameters mirror updateMapFrameSafeMode's descriptor in order.
     */
    @Redirect(method = "renderChunks(Lxaero/hud/minimap/module/MinimapSession;Lnet/minecraft/class_332;Lxaero/common/minimap/MinimapProcessor;Lnet/minecraft/class_243;Lnet/minecraft/class_5321;DIIFFIZZIDDZZLxaero/common/settings/ModSettings;Lxaero/common/graphics/CustomVertexConsumers;)V",
              at = @At(value = "INVOKE", target = "Lxaero/common/minimap/render/MinimapSafeModeRenderer;updateMapFrameSafeMode(Lxaero/hud/minimap/module/MinimapSession;Lxaero/common/minimap/MinimapProcessor;Lnet/minecraft/class_1657;Lnet/minecraft/class_1297;IIFIZIDDZLxaero/common/settings/ModSettings;)V"))
    private void prominent$limitSafeModeRefresh(MinimapSafeModeRenderer instance, MinimapSession session,
                                                MinimapProcessor minimap, class_1657 player, class_1297 viewEntity,
                                                int scaledX, int scaledY, float minimapScale, int minimapSize,
                                                boolean cave, int loadedLevels, double sin, double cos,
                                                boolean lockNorth, ModSettings settings) {
        // Skip the safe-mode frame update on frames the limiter holds back
        if (!XaeroMinimapFrameLimiter.shouldRenderChunks()) {
            // On a held-back frame no safe-mode update happens at all; renderChunks goes on with
            // its remaining work.
            return;
        }

        // All arguments pass through unchanged, so an allowed frame updates exactly as without the
        // redirect.
        instance.updateMapFrameSafeMode(session, minimap, player, viewEntity, scaledX, scaledY, minimapScale,
                minimapSize, cave, loadedLevels, sin, cos, lockNorth, settings);
    }
}
