/*
 * Overwrites the movement input after method_3129 has computed it for the tick, so the values set
 * here are the ones the rest of the tick reads. The entry animation lock takes priority and may
 * supply its own forward value, while restraint or a locked stone only zero the input.
 */
package garbevan.prominent.mixin.client;

import garbevan.prominent.client.FlamebornStoneClientState;
import garbevan.prominent.client.UnholyPrisonRestraintClient;
import garbevan.prominent.client.VaazEnteringAnimationClient;

import net.minecraft.class_310;
import net.minecraft.class_743;
import net.minecraft.class_744;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_743.class)
public abstract class UnholyPrisonMovementInputMixin {
    @Inject(method = "method_3129(ZF)V", at = @At("TAIL"))
    private void prominent$lockMovement(boolean slowDown, float slowDownFactor, CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        class_744 input = (class_744) (Object) this;
        // This branch returns early so that the restraint branch below cannot overwrite the forced
        // forward value with zero.
        if (VaazEnteringAnimationClient.isControlLocked()) {
            input.field_3910 = false;
            input.field_3909 = false;
            input.field_3908 = false;
            input.field_3906 = false;
            // Forward input comes from the animation only while it is walking and a player
            // (field_1724) exists; otherwise it is 0.
            input.field_3905 = VaazEnteringAnimationClient.isWalking()
                    && client.field_1724 != null
                    ? VaazEnteringAnimationClient.getForcedForwardInput(client.field_1724)
                    : 0.0F;
            input.field_3907 = 0.0F;
            input.field_3904 = false;
            input.field_3903 = false;
            return;
        }
        if (!UnholyPrisonRestraintClient.isActive()
                && !FlamebornStoneClientState.shouldLockMovement(client))
            return;
        // Unlike the animation lock, this keeps the four booleans cleared above as computed and
        // zeroes only these four fields.
        input.field_3905 = 0.0F;
        input.field_3907 = 0.0F;
        input.field_3904 = false;
        input.field_3903 = false;
    }
}
