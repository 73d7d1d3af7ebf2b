package garbevan.prominent.mixin.client.gui;

import garbevan.prominent.client.render.ScreenBlackoutOverlay;
import garbevan.prominent.questing.ui.QuestRenderer;

import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hooks the in-game HUD to draw the quest HUD and the screen blackout overlay.
 */
@Mixin(class_329.class)
public class InGameHudOverlayMixin {

    /**
     * Draws the quest HUD after the hotbar, only while a world is loaded.
     */
    @Inject(
        method = "method_1759(FLnet/minecraft/class_332;)V",
        at = @At("TAIL")
    )
    private void renderImportantQuestHud(float tickDelta, class_332 ctx, CallbackInfo ci) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null) return;

        QuestRenderer.render(mc, ctx);
    }

    /**
     * Draws the screen blackout overlay at the end of the HUD render.
     */
    @Inject(
        method = "method_1753(Lnet/minecraft/class_332;F)V",
        at = @At("TAIL")
    )
    private void renderScreenBlackout(class_332 ctx, float tickDelta, CallbackInfo ci) {
        ScreenBlackoutOverlay.render(ctx, tickDelta);
    }
}
