/*
 * Runs VaazDimensionUtils.shouldCancelPlayerDamage at the head of class_1309.method_5643 for every
 * class_1309 instance. It pairs with EntityDamageProtectionMixin, which skips that type.
 */
package garbevan.prominent.mixin.damage;

import garbevan.prominent.utils.VaazDimensionUtils;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public abstract class LivingEntityDamageProtectionMixin {

    @Inject(method = "method_5643(Lnet/minecraft/class_1282;F)Z", at = @At("HEAD"), cancellable = true)
    private void prominent$preventVaazPlayerDamage(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        // Prevent all damage if Vaaz dimension should prevent player harm
        if (!VaazDimensionUtils.shouldCancelPlayerDamage(source, (class_1297) (Object) this)) {
            return;
        }

        // Returning false ends method_5643 before its body runs; otherwise the original method
        // proceeds unchanged.
        cir.setReturnValue(false);
    }
}
