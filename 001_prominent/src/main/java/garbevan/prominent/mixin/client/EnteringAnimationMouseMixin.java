/*
 * While VaazEnteringAnimationClient reports control locked, method_1606 of class_312 is cancelled
 * at its head after field_1789 and field_1787 are zeroed. When unlocked, the method runs as
 * normal.
 */
package garbevan.prominent.mixin.client;

import garbevan.prominent.client.VaazEnteringAnimationClient;

import net.minecraft.class_312;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_312.class)
public class EnteringAnimationMouseMixin {
    @Shadow private double field_1789;
    @Shadow private double field_1787;

    @Inject(method = "method_1606()V", at = @At("HEAD"), cancellable = true)
    private void prominent$blockLookDuringEnteringAnimation(CallbackInfo ci) {
        if (!VaazEnteringAnimationClient.isControlLocked()) {
            return;
        }

        // Discard accumulated mouse movement so it is not applied once the lock ends
        this.field_1789 = 0.0D;
        this.field_1787 = 0.0D;
        // Cancelling skips the whole original body, so this call applies no look update at all.
        ci.cancel();
    }
}
