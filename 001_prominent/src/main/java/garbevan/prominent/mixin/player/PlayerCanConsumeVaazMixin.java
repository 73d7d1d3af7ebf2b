/*
 * Forces method_7332 on class_1657 to return true whenever the instance's world identifier passes
 * VaazDimensionUtils.isHungerFrozenDimension, whatever ignoreHunger is.
 */
package garbevan.prominent.mixin.player;

import garbevan.prominent.utils.VaazDimensionUtils;

import net.minecraft.class_1657;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1657.class)
public class PlayerCanConsumeVaazMixin {
    @Inject(method = "method_7332(Z)Z", at = @At("HEAD"), cancellable = true)
    private void prominent$allowEatingInVaaz(boolean ignoreHunger, CallbackInfoReturnable<Boolean> cir) {
        class_1657 self = (class_1657)(Object)this;
        class_2960 dimensionId = self.method_37908().method_27983().method_29177();
        if (VaazDimensionUtils.isHungerFrozenDimension(dimensionId)) {
            // setReturnValue cancels the original method_7332. In other dimensions nothing is set,
            // so the original result stands.
            cir.setReturnValue(true);
        }
    }
}
