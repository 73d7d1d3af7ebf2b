/*
 * Changes three class_757 methods while VaazEnteringAnimationClient reports control locked, and
 * draws an extra overlay every frame. During the lock, the value computed by method_3196 is
 * replaced by getScriptedFov's result. method_3186 and method_3198 are cancelled at their head, so
 * they add nothing to the matrix stack. After method_3192 calls method_51452 on class_332,
 * ScreenBlackoutOverlay.renderLate draws into a fresh class_332 whether or not the lock is active.
 */
package garbevan.prominent.mixin.client;

import garbevan.prominent.client.VaazEnteringAnimationClient;
import garbevan.prominent.client.render.ScreenBlackoutOverlay;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = class_757.class, priority = 5000)
public class EnteringAnimationGameRendererMixin {
    @Shadow @Final
    private class_310 field_4015;

    @Inject(method = "method_3196(Lnet/minecraft/class_4184;FZ)D", at = @At("RETURN"), cancellable = true)
    private void prominent$lockEnteringAnimationFov(class_4184 camera, float tickDelta, boolean changingFov, CallbackInfoReturnable<Double> cir) {
        if (VaazEnteringAnimationClient.isControlLocked()) {
            // Hooking at RETURN hands getScriptedFov the value the original method already
            // computed, so the usual result is an input to the scripted value rather than being
            // skipped.
            cir.setReturnValue(VaazEnteringAnimationClient.getScriptedFov(cir.getReturnValue(), tickDelta));
        }
    }

    @Inject(method = "method_3186(Lnet/minecraft/class_4587;F)V", at = @At("HEAD"), cancellable = true)
    private void prominent$cancelBobDuringEnteringAnimation(class_4587 matrices, float tickDelta, CallbackInfo ci) {
        if (VaazEnteringAnimationClient.isControlLocked()) {
            ci.cancel();
        }
    }

    @Inject(method = "method_3198(Lnet/minecraft/class_4587;F)V", at = @At("HEAD"), cancellable = true)
    private void prominent$cancelHurtTiltDuringEnteringAnimation(class_4587 matrices, float tickDelta, CallbackInfo ci) {
        if (VaazEnteringAnimationClient.isControlLocked()) {
            ci.cancel();
        }
    }

    // Draws the blackout overlay after the regular HUD has been flushed, so it covers everything
    @Inject(method = "method_3192(FJZ)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_51452()V", shift = At.Shift.AFTER))
    private void prominent$renderEnteringAnimationOverlay(float tickDelta, long startTime, boolean tick, CallbackInfo ci) {
        // No overlay is drawn until the client has both field_1687 and field_1724. This keeps
        // renderLate from running without them.
        if (field_4015.field_1687 == null || field_4015.field_1724 == null) {
            return;
        }

        class_332 context = new class_332(field_4015, field_4015.method_22940().method_23000());
        ScreenBlackoutOverlay.renderLate(context, tickDelta);
        // The new context is flushed here, so whatever renderLate queued is drawn now rather than
        // left for a later pass.
        context.method_51452();
    }
}
