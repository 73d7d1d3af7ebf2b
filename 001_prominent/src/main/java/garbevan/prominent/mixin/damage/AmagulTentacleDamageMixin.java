/*
 * Stops class_1309 instances accepted by AmagulFightHelper.isAmagulTentacle from being harmed by
 * anything other than a class_1657, checked at the head of method_5643.
 */
package garbevan.prominent.mixin.damage;

import garbevan.prominent.utils.AmagulFightHelper;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_8111;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public abstract class AmagulTentacleDamageMixin {
    @Inject(method = "method_5643(Lnet/minecraft/class_1282;F)Z", at = @At("HEAD"), cancellable = true)
    private void prominent$onlyAllowPlayersToDamageAmagulTentacles(class_1282 damageSource, float amount,
            CallbackInfoReturnable<Boolean> cir) {
        class_1309 livingEntity = (class_1309) (Object) this;
        if (!AmagulFightHelper.isAmagulTentacle(livingEntity)) {
            return;
        }

        // Sources with method_5530 true, or matching either of these two keys, skip the player
        // rule and reach the original method.
        if (damageSource.method_5530() || damageSource.method_49708(class_8111.field_42347)
                || damageSource.method_49708(class_8111.field_44869)) {
            return;
        }

        // A player as either method_5529 or method_5526 is enough. Returning false here cancels
        // method_5643 before any of its own code runs.
        if (!(damageSource.method_5529() instanceof class_1657)
                && !(damageSource.method_5526() instanceof class_1657)) {
            cir.setReturnValue(false);
        }
    }
}
