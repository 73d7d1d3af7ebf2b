/*
 * Injects at the tail of every class_437 method_47413 call and hands the draw context to
 * ScreenBlackoutOverlay.renderScreenOverlay. Running at the tail draws the overlay after the
 * screen's own content, so it sits on top. The mouse position and delta are not used.
 */
package garbevan.prominent.mixin.client.gui;

import garbevan.prominent.client.render.ScreenBlackoutOverlay;

import net.minecraft.class_332;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Draws the time-skip blackout over any open screen once the screen has finished rendering.
 */
@Mixin(class_437.class)
public class ScreenOverlayMixin {
    @Inject(
        method = "method_47413(Lnet/minecraft/class_332;IIF)V",
        at = @At("TAIL")
    )
    private void prominent$renderTimeSkipOverlay(class_332 context, int mouseX, int mouseY,
            float delta, CallbackInfo ci) {
        ScreenBlackoutOverlay.renderScreenOverlay(context);
    }
}
