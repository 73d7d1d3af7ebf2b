/*
 * Makes method_3933 of class_897 return false at its head for every class_742 entity except the
 * client's own field_1724, but only while VaazEnteringAnimationClient reports control locked.
 * Outside the lock, the original method runs unchanged.
 */
package garbevan.prominent.mixin.client;

import garbevan.prominent.client.VaazEnteringAnimationClient;

import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_4604;
import net.minecraft.class_742;
import net.minecraft.class_897;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_897.class)
public class EnteringAnimationEntityRenderMixin<T extends class_1297> {

    @Inject(method = "method_3933(Lnet/minecraft/class_1297;Lnet/minecraft/class_4604;DDD)Z", at = @At("HEAD"), cancellable = true)
    private void prominent$hideOtherPlayersDuringEnteringAnimation(T entity, class_4604 frustum, double x, double y, double z,
            CallbackInfoReturnable<Boolean> cir) {
        if (!VaazEnteringAnimationClient.isControlLocked()) {
            return;
        }

        // The identity check against class_310.method_1551().field_1724 keeps that one entity out
        // of the false result. Entities that are not class_742 fall through to the original
        // method.
        if (entity instanceof class_742 && entity != class_310.method_1551().field_1724) {
            cir.setReturnValue(false);
        }
    }
}
