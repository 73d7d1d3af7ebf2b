/*
 * Makes SpellHotbar.handle return null at its head while UnholyPrisonRestraintClient or
 * VaazSpellLockClientState is active, so the original handling does not run in either state.
 * Otherwise handle runs normally.
 */
package garbevan.prominent.mixin.client;

import garbevan.prominent.client.UnholyPrisonRestraintClient;
import garbevan.prominent.client.VaazSpellLockClientState;

import net.minecraft.class_315;
import net.minecraft.class_746;
import net.spell_engine.client.input.SpellHotbar;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SpellHotbar.class)
public abstract class SpellHotbarRestrictionMixin {
    @Inject(method = "handle(Lnet/minecraft/class_746;Lnet/minecraft/class_315;)Lnet/spell_engine/client/input/SpellHotbar$Handle;", at = @At("HEAD"), cancellable = true)
    private void prominent$cancelRestrictedSpellHotbar(class_746 player, class_315 options, CallbackInfoReturnable<SpellHotbar.Handle> cir) {
        if (UnholyPrisonRestraintClient.isActive() || VaazSpellLockClientState.isActive()) {
            // For that call, callers receive null in place of a SpellHotbar.Handle.
            cir.setReturnValue(null);
        }
    }
}
