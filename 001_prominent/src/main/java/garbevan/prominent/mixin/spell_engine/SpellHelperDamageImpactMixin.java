/*
 * Intercepts the damage call inside Spell Engine's performImpact so armor set bonuses can react to
 * spell damage and reshape it. When world.method_8608() is false and a player caster hits a
 * class_1309 entity, three set hooks are notified. The amount then passes through a fixed chain of
 * modifiers and an optional doubling, the fire set sees the final number, and that number is
 * dealt. Any other case makes the original call unchanged.
 */
package garbevan.prominent.mixin.spell_engine;

import garbevan.prominent.primordial.set.ArcaneMageArmorSetBonus;
import garbevan.prominent.primordial.set.AstralMageArmorSetBonus;
import garbevan.prominent.primordial.set.BloodDkArmorSetBonus;
import garbevan.prominent.primordial.set.FireArmorSetBonus;
import garbevan.prominent.primordial.set.FrostDkArmorSetBonus;
import garbevan.prominent.primordial.set.FrostMageArmorSetBonus;
import garbevan.prominent.registry.EffectRegistry;

import java.util.Collection;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.SpellInfo;
import net.spell_engine.internals.SpellHelper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(SpellHelper.class)
public class SpellHelperDamageImpactMixin {
    private static final class_2960 MOONLIGHT_NOVA_SPELL_ID = new class_2960("prominent", "moonlight_nova");

    /**
     * Replaces the method_5643 call; the first three parameters are that call's receiver and
     * arguments, and the rest are performImpact's own.
     */
    @Redirect(
        method = "performImpact(Lnet/minecraft/class_1937;Lnet/minecraft/class_1309;Lnet/minecraft/class_1297;Lnet/spell_engine/api/spell/SpellInfo;Lnet/spell_engine/api/spell/Spell$Impact;Lnet/spell_engine/internals/SpellHelper$ImpactContext;Ljava/util/Collection;)Z",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1297;method_5643(Lnet/minecraft/class_1282;F)Z")
    )
    private static boolean prominent$handleBloodDkSpellDamageImpact(
        class_1297 damagedEntity,
        class_1282 source,
        float amount,
        net.minecraft.class_1937 world,
        class_1309 caster,
        class_1297 target,
        SpellInfo spellInfo,
        Spell.Impact impact,
        SpellHelper.ImpactContext impactContext,
        Collection<?> trackers
    ) {
        if (!world.method_8608() && caster instanceof class_3222 playerCaster && damagedEntity instanceof class_1309 livingTarget) {
            // These hooks see the spell but not the amount, so they run before any modifier.
            FrostDkArmorSetBonus.onSpellDamageImpact(playerCaster, livingTarget, spellInfo);
            FrostMageArmorSetBonus.onSpellDamageImpact(playerCaster, livingTarget, spellInfo);
            ArcaneMageArmorSetBonus.onSpellDamageImpact(playerCaster, livingTarget, spellInfo);

            // Each modifier takes the previous result, so order decides the outcome; if all four
            // pass the value through, a 10 damage Moonlight Nova while the caster has
            // SOLAR_ECLIPSE ends at 20.
            float modifiedAmount = BloodDkArmorSetBonus.modifySpellImpactDamage(playerCaster, impactContext, amount);
            modifiedAmount = ArcaneMageArmorSetBonus.modifySpellImpactDamage(playerCaster, spellInfo, modifiedAmount);
            modifiedAmount = AstralMageArmorSetBonus.onSpellDamageImpact(playerCaster, livingTarget, spellInfo, modifiedAmount);
            modifiedAmount = FireArmorSetBonus.modifySpellImpactDamage(playerCaster, spellInfo, modifiedAmount);
            if (MOONLIGHT_NOVA_SPELL_ID.equals(spellInfo.id()) && playerCaster.method_6059(EffectRegistry.SOLAR_ECLIPSE)) {
                modifiedAmount *= 2.0F;
            }
            // Runs after the doubling, so it receives the exact amount about to be dealt.
            FireArmorSetBonus.onSpellDamageImpact(playerCaster, livingTarget, spellInfo, modifiedAmount);
            // Damage goes to the same entity, cast to class_1309, with the engine's original
            // source.
            return livingTarget.method_5643(source, modifiedAmount);
        }

        return damagedEntity.method_5643(source, amount);
    }
}
