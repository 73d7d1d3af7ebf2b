/*
 * Puts back movement input that ForgeGuardCastInputState captured, right after method_6007 of
 * class_746 calls method_3129 on field_3913. The captured flag works as a one-shot handshake:
 * every pass that sees it clears it, so each capture is applied at most once. Input is restored
 * only when a spell cast with a non-null cast is in progress, method_5765 is false, and
 * ForgeGuardArmorSetBonus.hasCastSpeedBonus holds.
 */
package garbevan.prominent.mixin.client;

import garbevan.prominent.client.ForgeGuardCastInputState;
import garbevan.prominent.primordial.set.ForgeGuardArmorSetBonus;

import net.minecraft.class_744;
import net.minecraft.class_746;
import net.spell_engine.internals.casting.SpellCast;
import net.spell_engine.internals.casting.SpellCasterClient;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = class_746.class, priority = 2000)
public class ForgeGuardCastInputRestoreMixin {
    @Shadow public class_744 field_3913;

    @Inject(method = "method_6007()V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_744;method_3129(ZF)V", shift = At.Shift.AFTER))
    private void prominent$restoreCastInput(CallbackInfo ci) {
        if (!ForgeGuardCastInputState.captured) {
            return;
        }
        // The flag is cleared before the other checks. A capture that fails them is dropped, not
        // applied on a later tick.
        ForgeGuardCastInputState.captured = false;

        class_746 player = (class_746) (Object) this;
        SpellCast.Process process = ((SpellCasterClient) player).getSpellCastProcess();
        // Each link of the cast chain is checked for null. Any missing piece means no cast is in
        // progress whose input could be restored.
        if (process == null || process.spell() == null || process.spell().cast == null || player.method_5765()) {
            return;
        }
        if (!ForgeGuardArmorSetBonus.hasCastSpeedBonus(player)) {
            return;
        }

        // Restore the movement input captured before the input update slowed it down for casting
        this.field_3913.field_3905 = ForgeGuardCastInputState.movementForward;
        this.field_3913.field_3907 = ForgeGuardCastInputState.movementSideways;
    }
}
