/*
 * Blocks Spell Engine's performImpacts from running when the fire armor set reports a Starforge
 * echo as suppressed for the caster and spell. Both overloads, with and without the trackTargets
 * flag, get the same head check, so whichever path the engine takes is covered.
 */
package garbevan.prominent.mixin.spell_engine;

import garbevan.prominent.primordial.set.FireArmorSetBonus;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.spell_engine.api.spell.SpellInfo;
import net.spell_engine.internals.SpellHelper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SpellHelper.class)
public class SpellHelperEchoNovaSuppressionMixin {

    /**
     * Setting the return value on a cancellable head injection ends the call at once: no impacts
     * are applied and the caller sees false, as if nothing was hit.
     */
    @Inject(
        method = "performImpacts(Lnet/minecraft/class_1937;Lnet/minecraft/class_1309;Lnet/minecraft/class_1297;Lnet/minecraft/class_1297;Lnet/spell_engine/api/spell/SpellInfo;Lnet/spell_engine/internals/SpellHelper$ImpactContext;)Z",
        at = @At("HEAD"),
        cancellable = true
    )
    private static void prominent$suppressDotTriggeredEchoNova(
        net.minecraft.class_1937 world,
        class_1309 caster,
        class_1297 target,
        class_1297 aoeSource,
        SpellInfo spellInfo,
        SpellHelper.ImpactContext context,
        CallbackInfoReturnable<Boolean> cir
    ) {
        // A null spellInfo skips the check and lets impacts proceed, since there is no id to test.
        if (spellInfo != null && FireArmorSetBonus.isStarforgeEchoSuppressed(caster, spellInfo.id())) {
            cir.setReturnValue(false);
        }
    }

    /**
     * Same check for the overload taking trackTargets; the flag is ignored.
     */
    @Inject(
        method = "performImpacts(Lnet/minecraft/class_1937;Lnet/minecraft/class_1309;Lnet/minecraft/class_1297;Lnet/minecraft/class_1297;Lnet/spell_engine/api/spell/SpellInfo;Lnet/spell_engine/internals/SpellHelper$ImpactContext;Z)Z",
        at = @At("HEAD"),
        cancellable = true
    )
    private static void prominent$suppressDotTriggeredEchoNovaTracked(
        net.minecraft.class_1937 world,
        class_1309 caster,
        class_1297 target,
        class_1297 aoeSource,
        SpellInfo spellInfo,
        SpellHelper.ImpactContext context,
        boolean trackTargets,
        CallbackInfoReturnable<Boolean> cir
    ) {
        if (spellInfo != null && FireArmorSetBonus.isStarforgeEchoSuppressed(caster, spellInfo.id())) {
            cir.setReturnValue(false);
        }
    }
}
