package garbevan.prominent.mixin.client;

import garbevan.prominent.client.ForgeGuardCastInputState;

import net.minecraft.class_744;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = class_746.class, priority = 500)
public class ForgeGuardCastInputCaptureMixin {
    @Shadow public class_744 field_3913;

    // Records the movement input right after the input update, before the cast slowdown; ForgeGuardCastInputRestoreMixin puts it back
    @Inject(method = "method_6007()V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_744;method_3129(ZF)V", shift = At.Shift.AFTER))
    private void prominent$captureCastInput(CallbackInfo ci) {
        ForgeGuardCastInputState.movementForward = this.field_3913.field_3905;
        ForgeGuardCastInputState.movementSideways = this.field_3913.field_3907;
        ForgeGuardCastInputState.captured = true;
    }
}
