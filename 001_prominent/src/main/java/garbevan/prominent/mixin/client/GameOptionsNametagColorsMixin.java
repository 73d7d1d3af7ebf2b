/*
 * At the end of method_33666 of class_315, the same class_5823 visitor is handed to
 * NametagClassColors.visit. Its options are then visited after the ones the original method
 * walked.
 */
package garbevan.prominent.mixin.client;

import garbevan.prominent.client.nametag.NametagClassColors;

import net.minecraft.class_315;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_315.class)
public abstract class GameOptionsNametagColorsMixin {

    @Inject(method = "method_33666(Lnet/minecraft/class_315$class_5823;)V", at = @At("TAIL"))
    private void prominent$visitNametagClassColors(class_315.class_5823 visitor, CallbackInfo ci) {
        NametagClassColors.visit(visitor);
    }
}
