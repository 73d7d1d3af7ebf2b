/*
 * Notifies the arcane mage armor set each time a Spell Engine projectile is built with this
 * constructor, passing the projectile, its caster and the spell id.
 */
package garbevan.prominent.mixin.spell_engine;

import garbevan.prominent.primordial.set.ArcaneMageArmorSetBonus;

import net.minecraft.class_1309;
import net.minecraft.class_2960;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.entity.SpellProjectile;
import net.spell_engine.internals.SpellHelper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SpellProjectile.class)
public abstract class SpellProjectilePierceMixin {

    /**
     * Runs at TAIL so every field the constructor sets is already in place when the set bonus
     * inspects or changes the projectile.
     */
    @Inject(
        method = "<init>(Lnet/minecraft/class_1937;Lnet/minecraft/class_1309;DDDLnet/spell_engine/entity/SpellProjectile$Behaviour;Lnet/minecraft/class_2960;Lnet/minecraft/class_1297;Lnet/spell_engine/internals/SpellHelper$ImpactContext;Lnet/spell_engine/api/spell/Spell$ProjectileData$Perks;)V",
        at = @At("TAIL")
    )
    private void prominent$applyArcaneBarragePierce(
        net.minecraft.class_1937 world,
        class_1309 caster,
        double x,
        double y,
        double z,
        SpellProjectile.Behaviour behaviour,
        class_2960 spellId,
        net.minecraft.class_1297 target,
        SpellHelper.ImpactContext impactContext,
        Spell.ProjectileData.Perks perks,
        CallbackInfo ci
    ) {
        // The cast through Object is the usual Mixin way to treat this as the target
        // SpellProjectile.
        ArcaneMageArmorSetBonus.onProjectileLaunched((SpellProjectile) (Object) this, caster, spellId);
    }
}
