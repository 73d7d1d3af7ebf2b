/*
 * Redirects the heal call inside Spell Engine's performImpact so the priest and forge guard armor
 * sets can act on spell heals. When a class_1657 caster heals another entity and
 * world.method_8608() is false, the priest set may change the amount and the actual gain is
 * measured. A punishment effect is then triggered from that gain, and class_3222 casters also
 * notify the forge guard set. Self-heals and other casters heal the engine's amount as before.
 */
package garbevan.prominent.mixin.spell_engine;

import garbevan.prominent.primordial.set.ForgeGuardArmorSetBonus;
import garbevan.prominent.primordial.set.PriestArmorSetBonus;

import java.util.Collection;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_3222;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.SpellInfo;
import net.spell_engine.internals.SpellHelper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(SpellHelper.class)
public class SpellHelperHealImpactMixin {
    @Redirect(
        method = "performImpact(Lnet/minecraft/class_1937;Lnet/minecraft/class_1309;Lnet/minecraft/class_1297;Lnet/spell_engine/api/spell/SpellInfo;Lnet/spell_engine/api/spell/Spell$Impact;Lnet/spell_engine/internals/SpellHelper$ImpactContext;Ljava/util/Collection;)Z",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1309;method_6025(F)V")
    )
    private static void prominent$handlePriestSetHealImpact(
        class_1309 healedEntity,
        float amount,
        net.minecraft.class_1937 world,
        class_1309 caster,
        class_1297 target,
        SpellInfo spellInfo,
        Spell.Impact impact,
        SpellHelper.ImpactContext impactContext,
        Collection<?> trackers
    ) {
        if (caster instanceof class_1657 && healedEntity != caster && !world.method_8608()) {
            float modifiedAmount = PriestArmorSetBonus.modifyAllySpellHeal((class_1657) caster, healedEntity, amount);
            float previousHealth = healedEntity.method_6032();
            healedEntity.method_6025(modifiedAmount);
            // Uses the measured gain, not the requested amount: method_6032 going from 15 to 20
            // after an 8 heal gives 5, and a drop clamps to 0.
            float healedAmount = Math.max(0.0F, healedEntity.method_6032() - previousHealth);
            PriestArmorSetBonus.triggerResonatingPunishment((class_1657) caster, healedEntity, healedAmount);
            // onAllyShielded takes class_3222, so other class_1657 casters skip it.
            if (caster instanceof class_3222) {
                ForgeGuardArmorSetBonus.onAllyShielded((class_3222) caster, healedEntity);
            }
            return;
        }

        healedEntity.method_6025(amount);
    }
}
