/*
 * Computes a priest armor set bonus with no per-player state. The game reaches it through static
 * hooks that receive the caster, the healed target and an amount, not through tick or damage
 * overrides. modifyAllySpellHeal multiplies heals on other targets whose health ratio is below a
 * threshold, for 4-piece casters. triggerResonatingPunishment turns part of a healed amount into
 * HEALING-school spell damage, credited to the caster, against the nearest valid enemy around the
 * healed target. Piece counts and config are read fresh on every call.
 */
package garbevan.prominent.primordial.set;

import garbevan.prominent.config.armorsets.PriestSetConfig;
import garbevan.prominent.config.armorsets.PrimordialArmorSetConfigs;
import garbevan.prominent.primordial.ArmorSetBonus;
import garbevan.prominent.primordial.ArmorSetBonuses;
import garbevan.prominent.primordial.ArmorSetDefinition;

import java.util.List;

import net.minecraft.class_1309;
import net.minecraft.class_1310;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.spell_power.api.SpellDamageSource;
import net.spell_power.api.SpellSchools;

import org.jetbrains.annotations.Nullable;

public final class PriestArmorSetBonus implements ArmorSetBonus {
    /**
     * The savior desc1 argument shows the heal multiplier as a percent increase: a multiplier of
     * 1.5 is shown as (1.5 - 1) * 100 = 50.
     */
    private static final ArmorSetDefinition DEFINITION = new ArmorSetDefinition(
            "priest",
            ArmorSetBonuses.itemTag("armor_sets/priest"),
            List.of(
                    ArmorSetDefinition.Tier.withArgs(2, "tooltip.prominent.armorset.priest.resonating_punishment.title", List.of(
                            ArmorSetDefinition.DescriptionLine.of("tooltip.prominent.armorset.priest.resonating_punishment.desc1"),
                            ArmorSetDefinition.DescriptionLine.of("tooltip.prominent.armorset.priest.resonating_punishment.desc2",
                                    () -> new Object[]{fmt(cfg().resonance_damage_percent)})
                    )),
                    ArmorSetDefinition.Tier.withArgs(4, "tooltip.prominent.armorset.priest.savior.title", List.of(
                            ArmorSetDefinition.DescriptionLine.of("tooltip.prominent.armorset.priest.savior.desc1",
                                    () -> new Object[]{fmt((cfg().savior_heal_multiplier - 1.0D) * 100.0D)}),
                            ArmorSetDefinition.DescriptionLine.of("tooltip.prominent.armorset.priest.savior.desc2",
                                    () -> new Object[]{fmt(cfg().savior_low_health_threshold_percent)}),
                            ArmorSetDefinition.DescriptionLine.of("tooltip.prominent.armorset.priest.savior.desc3",
                                    () -> new Object[]{fmt(cfg().savior_undead_resonance_multiplier)})
                    ))
            )
    );

    private static PriestSetConfig cfg() {
        return PriestSetConfig.get();
    }

    private static String fmt(double value) {
        return PrimordialArmorSetConfigs.fmt(value);
    }

    @Override
    public ArmorSetDefinition definition() {
        return DEFINITION;
    }

    public static float modifyAllySpellHeal(class_1657 caster, class_1309 healedTarget, float baseAmount) {
        // Heals the caster gives itself are never boosted.
        if (!hasFourPieceBonus(caster) || healedTarget == caster) {
            return baseAmount;
        }
        // Guards the division below against a method_6063 of zero or less.
        if (healedTarget.method_6063() <= 0.0F) {
            return baseAmount;
        }
        // The comparison is strict: the ratio must be below the threshold fraction. Example: a
        // threshold of 35 becomes 0.35; a target at 6 of 20 has a ratio of 0.3, so a multiplier of
        // 1.5 turns a heal of 10 into 15.
        return healedTarget.method_6032() / healedTarget.method_6063()
                < (float) (cfg().savior_low_health_threshold_percent / 100.0D)
                ? baseAmount * (float) cfg().savior_heal_multiplier
                : baseAmount;
    }

    public static void triggerResonatingPunishment(class_1657 caster, class_1309 healedTarget, float healedAmount) {
        // Needs the 2-piece bonus, a target other than the caster, and a positive healed amount.
        if (!hasTwoPieceBonus(caster) || healedTarget == caster || healedAmount <= 0.0F) {
            return;
        }

        // The search is centred on the healed target, not on the caster.
        class_1309 resonanceTarget = findNearestEnemy(healedTarget.method_37908(), caster, healedTarget);
        if (resonanceTarget == null) {
            return;
        }

        // Example: 8 healed at 25 percent deals 2 damage. A 4-piece caster hitting a target whose
        // method_6046 is class_1310.field_6289 multiplies that by
        // savior_undead_resonance_multiplier, so a multiplier of 2 gives 4.
        float damage = healedAmount * (float) (cfg().resonance_damage_percent / 100.0D);
        if (hasFourPieceBonus(caster) && resonanceTarget.method_6046() == class_1310.field_6289) {
            damage *= (float) cfg().savior_undead_resonance_multiplier;
        }
        resonanceTarget.method_5643(SpellDamageSource.player(SpellSchools.HEALING, caster), damage);
    }

    public static boolean hasTwoPieceBonus(class_1657 caster) {
        // Only class_3222 casters can qualify, so any other class_1657 always returns false.
        return caster instanceof class_3222 && DEFINITION.countEquippedPieces(caster) >= 2;
    }

    public static boolean hasFourPieceBonus(class_1657 caster) {
        return caster instanceof class_3222 && DEFINITION.countEquippedPieces(caster) >= 4;
    }

    @Nullable
    private static class_1309 findNearestEnemy(class_1937 world, class_1657 caster, class_1309 healedTarget) {
        class_1309 nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        // Candidates come from the healed target's bounding box, grown by resonance_search_radius,
        // so box corners reach beyond the plain radius. The nearest is picked by method_5858 to
        // the healed target; on equal distances the first candidate is kept.
        for (class_1309 candidate : world.method_8390(class_1309.class,
                healedTarget.method_5829().method_1014(cfg().resonance_search_radius),
                entity -> isValidResonanceTarget(caster, healedTarget, entity))) {
            double distance = healedTarget.method_5858(candidate);
            if (distance < nearestDistance) {
                nearest = candidate;
                nearestDistance = distance;
            }
        }
        return nearest;
    }

    private static boolean isValidResonanceTarget(class_1657 caster, class_1309 healedTarget, class_1309 candidate) {
        // Excludes candidates that fail method_5805 or method_5732, as well as the caster and the
        // healed target themselves.
        if (!candidate.method_5805() || candidate == caster || candidate == healedTarget || !candidate.method_5732()) {
            return false;
        }
        // Excludes any candidate for which method_5722 returns true against either the caster or
        // the healed target.
        if (candidate.method_5722(caster) || candidate.method_5722(healedTarget)) {
            return false;
        }
        // Non-player entities pass here. A class_1657 qualifies only when both method_7337 and
        // method_7325 are false.
        return !(candidate instanceof class_1657 player) || (!player.method_7337() && !player.method_7325());
    }
}
