/*
 * Lets the mod substitute a spell container for the one Spell Engine resolves for an item stack
 * and player. The hook runs on return from getEquipped, hands the stack, the player and the
 * engine's result to DefaultWeaponSpells.resolve, and swaps in what it returns.
 */
package garbevan.prominent.mixin.spell_engine;

import garbevan.prominent.spells.weapon.DefaultWeaponSpells;

import net.spell_engine.api.spell.SpellContainer;
import net.spell_engine.internals.SpellContainerHelper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SpellContainerHelper.class)
public abstract class SpellContainerDefaultWeaponMixin {

    @Inject(
        method = "getEquipped(Lnet/minecraft/class_1799;Lnet/minecraft/class_1657;)Lnet/spell_engine/api/spell/SpellContainer;",
        at = @At("RETURN"),
        cancellable = true
    )
    private static void prominent$assignDefaultWeaponSpell(
        net.minecraft.class_1799 stack,
        net.minecraft.class_1657 player,
        CallbackInfoReturnable<SpellContainer> cir
    ) {
        SpellContainer replacement = DefaultWeaponSpells.resolve(stack, player, cir.getReturnValue());
        // A null from resolve keeps the engine's own result, so stacks it does not handle are
        // unaffected.
        if (replacement != null) {
            cir.setReturnValue(replacement);
        }
    }
}
