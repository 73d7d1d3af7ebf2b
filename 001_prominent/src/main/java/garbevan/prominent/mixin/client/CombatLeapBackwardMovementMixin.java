/*
 * After class_743.method_3129 computes the movement input, clamps field_3905 to zero or above.
 * This happens only while key binding field_1881 is pressed and Better Combat reports a weapon
 * swing in progress; otherwise the input is left as computed.
 */
package garbevan.prominent.mixin.client;

import net.bettercombat.api.MinecraftClient_BetterCombat;
import net.minecraft.class_310;
import net.minecraft.class_743;
import net.minecraft.class_744;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_743.class)
public abstract class CombatLeapBackwardMovementMixin {
    @Inject(method = "method_3129(ZF)V", at = @At("TAIL"))
    private void prominent$stopBackwardAttackMovement(boolean sneaking, float slowDownFactor, CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        // This hook runs every input update, so before any player or options exist it must simply
        // do nothing.
        if (client.field_1724 == null || client.field_1690 == null) {
            return;
        }
        if (!client.field_1690.field_1881.method_1434()) {
            return;
        }
        if (!((MinecraftClient_BetterCombat) client).isWeaponSwingInProgress()) {
            return;
        }

        // Running at TAIL lets the clamp overwrite the value the method just set. For example,
        // -1.0 becomes 0.0 while 0.7 is kept.
        class_744 thisInput = (class_744) (Object) this;
        thisInput.field_3905 = Math.max(0.0F, thisInput.field_3905);
    }
}
