/*
 * Registers the mod's status effects under "prominent". Most are markers that other code checks
 * with hasStatusEffect (combat state, set-bonus procs, blackout screens); their behaviour lives in
 * the code that reads them.
 *
 * BROKEN_SOUL (spells/azhar/BrokenSoul) and the two Ash'edar novas (spells/ashedar) carry their own
 * behaviour. The percent slows
 * and Troubadour buffs carry one percent per amplifier level (see PercentSlow); MOLTEN_PLATING
 * (armour), STORMSURGE (speed, attack speed), ASTRAL_OVERLOAD (speed), FROSTBITE_MARK (slow),
 * SPELLWEAVER_GRACE (spell haste) and AURA_OF_PROTECTION (holy power) carry the percent per level
 * their armour-set config tells, read each time the effect is applied. TROUBADOURS_VIGOR heals the
 * percent of max health per second BardSetConfig tells; PINNED roots (no movement speed) and
 * NO_COMBAT_LEAP_SPEED is a speed buff (+20 % per level, as the game's Speed).
 */
package garbevan.prominent.registry;

import garbevan.prominent.config.armorsets.ArcaneMageSetConfig;
import garbevan.prominent.config.armorsets.AstralMageSetConfig;
import garbevan.prominent.config.armorsets.BardSetConfig;
import garbevan.prominent.config.armorsets.ForgeGuardSetConfig;
import garbevan.prominent.config.armorsets.FrostMageSetConfig;
import garbevan.prominent.config.armorsets.PaladinSetConfig;
import garbevan.prominent.config.armorsets.ValkyrieSetConfig;
import garbevan.prominent.spells.ashedar.MoonlightNova;
import garbevan.prominent.spells.ashedar.ProminenceNova;
import garbevan.prominent.spells.azhar.BrokenSoul;
import garbevan.prominent.spells.misc.PercentSlow;
import garbevan.prominent.spells.misc.TroubadourEffects;

import java.util.ArrayList;
import java.util.List;
import java.util.function.DoubleSupplier;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1657;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4081;
import net.minecraft.class_5131;
import net.minecraft.class_5134;
import net.minecraft.class_7923;
import net.spell_power.api.SpellPowerMechanics;
import net.spell_power.api.SpellSchools;

public class EffectRegistry {
    public static final class_1291 ARCANE_BARRAGE = reg("arcane_barrage", new Marker(class_4081.field_18271, 0x330066));
    public static final class_1291 ARCANE_BLADE = reg("arcane_blade", new Marker(class_4081.field_18271, 0x330066));
    public static final class_1291 ASTRAL_OVERLOAD = reg("astral_overload", new ConfiguredEffect(class_4081.field_18271, 0x6A5ACD)
            .bonus(class_5134.field_23719, "6c8e1c9a-5b1f-4c59-9f0e-1a2b3c4d5e10", () -> AstralMageSetConfig.get().astral_overload_speed_percent));
    public static final class_1291 AURA_OF_PROTECTION = reg("aura_of_protection", new ConfiguredEffect(class_4081.field_18271, 0xFFE066)
            .bonus(SpellSchools.HEALING.attribute, "6c8e1c9a-5b1f-4c59-9f0e-1a2b3c4d5e15", () -> PaladinSetConfig.get().aura_holy_power_percent_per_ally));
    public static final class_1291 BROKEN_SOUL = reg("broken_soul", new BrokenSoul());
    public static final class_1291 BRITTLE = reg("brittle", new Marker(class_4081.field_18272, 0x330066));
    public static final class_1291 BURN = reg("burn", new Marker(class_4081.field_18272, 0x330066));
    public static final class_1291 CHAINED_BY_THE_CULTIST = reg("chained_by_the_cultist", new Marker(class_4081.field_18272, 0x330066));
    public static final class_1291 CHILLING_WINDS = reg("chilling_winds", new PercentSlow("6c8e1c9a-5b1f-4c59-9f0e-1a2b3c4d5e02", 0xBFEFFF));
    public static final class_1291 DIVINE_SHIELD = reg("divine_shield", new Marker(class_4081.field_18271, 0x330066));
    public static final class_1291 FROSTBITE_MARK = reg("frostbite_mark", new ConfiguredEffect(class_4081.field_18272, 0x8FD3FF)
            .bonus(class_5134.field_23719, "6c8e1c9a-5b1f-4c59-9f0e-1a2b3c4d5e11", () -> -FrostMageSetConfig.get().frostbite_mark_slow_percent_per_mark));
    public static final class_1291 FROSTBITTEN = reg("frostbitten", new PercentSlow("6c8e1c9a-5b1f-4c59-9f0e-1a2b3c4d5e01", 0x8FD3FF));
    public static final class_1291 HUNTERS_SNARE = reg("hunters_snare", new PercentSlow("6c8e1c9a-5b1f-4c59-9f0e-1a2b3c4d5e03", 0x6B8E23));
    public static final class_1291 INFERNO_BASTION = reg("inferno_bastion", new Marker(class_4081.field_18271, 0x330066));
    public static final class_1291 INSTANT_SCREEN_BLACKOUT = reg("instant_screen_blackout", new Marker(class_4081.field_18272, 0x330066));
    public static final class_1291 IN_COMBAT = reg("in_combat", new Marker(class_4081.field_18273, 0x330066));
    public static final class_1291 LUNAR_ECLIPSE = reg("lunar_eclipse", new Marker(class_4081.field_18271, 0x330066));
    public static final class_1291 MOONLIGHT_NOVA = reg("moonlight_nova", new MoonlightNova());
    public static final class_1291 MOLTEN_PLATING = reg("molten_plating", new ConfiguredEffect(class_4081.field_18271, 0xFF6A00)
            .bonus(class_5134.field_23724, "6c8e1c9a-5b1f-4c59-9f0e-1a2b3c4d5e12", () -> ForgeGuardSetConfig.get().molten_plating_armor_percent_per_stack));
    public static final class_1291 NO_COMBAT_LEAP_SPEED = reg("no_combat_leap_speed", new AttributeEffect(class_4081.field_18271, 0x7CAFC6)
            .method_5566(class_5134.field_23719, "6c8e1c9a-5b1f-4c59-9f0e-1a2b3c4d5e17", 0.2, class_1322.class_1323.field_6331));
    public static final class_1291 PINNED = reg("pinned", new AttributeEffect(class_4081.field_18272, 0x8B5A2B)
            .method_5566(class_5134.field_23719, "6c8e1c9a-5b1f-4c59-9f0e-1a2b3c4d5e18", -1.0, class_1322.class_1323.field_6331));
    public static final class_1291 PROMINENCE_NOVA = reg("prominence_nova", new ProminenceNova());
    public static final class_1291 PRISMATIC_FOCUS_ARCANE = reg("prismatic_focus_arcane", new Marker(class_4081.field_18271, 0x330066));
    public static final class_1291 PRISMATIC_FOCUS_FIRE = reg("prismatic_focus_fire", new Marker(class_4081.field_18271, 0x330066));
    public static final class_1291 PRISMATIC_FOCUS_FROST = reg("prismatic_focus_frost", new Marker(class_4081.field_18271, 0x330066));
    public static final class_1291 PRISMATIC_SHIFT_ARCANE = reg("prismatic_shift_arcane", new Marker(class_4081.field_18271, 0x330066));
    public static final class_1291 PRISMATIC_SHIFT_FIRE = reg("prismatic_shift_fire", new Marker(class_4081.field_18271, 0x330066));
    public static final class_1291 PRISMATIC_SHIFT_FROST = reg("prismatic_shift_frost", new Marker(class_4081.field_18271, 0x330066));
    public static final class_1291 RAGE = reg("rage", new Marker(class_4081.field_18271, 0x330066));
    public static final class_1291 SCREEN_BLACKOUT = reg("screen_blackout", new Marker(class_4081.field_18272, 0x330066));
    public static final class_1291 SOLAR_ECLIPSE = reg("solar_eclipse", new Marker(class_4081.field_18271, 0x330066));
    public static final class_1291 SPELLWEAVER_GRACE = reg("spellweaver_grace", new ConfiguredEffect(class_4081.field_18271, 0xB388FF)
            .bonus(SpellPowerMechanics.HASTE.attribute, "6c8e1c9a-5b1f-4c59-9f0e-1a2b3c4d5e16", () -> ArcaneMageSetConfig.get().spellweaver_haste_percent_per_stack));
    public static final class_1291 STORMSURGE = reg("stormsurge", new ConfiguredEffect(class_4081.field_18271, 0x7FD4FF)
            .bonus(class_5134.field_23719, "6c8e1c9a-5b1f-4c59-9f0e-1a2b3c4d5e13", () -> ValkyrieSetConfig.get().stormsurge_bonus_percent)
            .bonus(class_5134.field_23723, "6c8e1c9a-5b1f-4c59-9f0e-1a2b3c4d5e14", () -> ValkyrieSetConfig.get().stormsurge_bonus_percent));
    public static final class_1291 TROUBADOURS_MIGHT = reg("troubadours_might", new TroubadourEffects(class_5134.field_23721, "6c8e1c9a-5b1f-4c59-9f0e-1a2b3c4d5e05", 0xEF476F));
    public static final class_1291 TROUBADOURS_SWIFTNESS = reg("troubadours_swiftness", new TroubadourEffects(class_5134.field_23719, "6c8e1c9a-5b1f-4c59-9f0e-1a2b3c4d5e04", 0xFFD166));
    public static final class_1291 TROUBADOURS_VIGOR = reg("troubadours_vigor", new PercentRegeneration(0x06D6A0,
            () -> BardSetConfig.get().troubadour_vigor_heal_percent_per_second));
    public static final class_1291 TWIN_RESONANCE = reg("twin_resonance", new Marker(class_4081.field_18271, 0x330066));
    public static final class_1291 VOLATILE_FLUX = reg("volatile_flux", new Marker(class_4081.field_18271, 0x330066));

    private static class_1291 reg(String path, class_1291 effect) {
        return class_2378.method_10230(class_7923.field_41174, new class_2960("prominent", path), effect);
    }

    /** How long a player stays in combat after dealing or taking damage from a living entity. */
    public static final int IN_COMBAT_TICKS = 200;

    /**
     * Runs the static registrations above, and puts players in combat: a player who deals damage
     * to, or takes damage from, another living entity gets IN_COMBAT for IN_COMBAT_TICKS.
     */
    public static void register() {
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            if (source.method_5529() instanceof class_1309 attacker && attacker != entity) {
                markInCombat(entity);
                markInCombat(attacker);
            }
            return true;
        });
    }

    private static void markInCombat(class_1309 entity) {
        if (entity instanceof class_1657) {
            entity.method_6092(new class_1293(IN_COMBAT, IN_COMBAT_TICKS, 0, false, false, true));
        }
    }

    /** An effect that does nothing by itself: code checks for it. */
    public static class Marker extends class_1291 {
        public Marker(class_4081 category, int color) {
            super(category, color);
        }
    }

    /** An effect that changes attributes by fixed amounts per level, as the game's own attribute effects do. */
    public static class AttributeEffect extends class_1291 {
        public AttributeEffect(class_4081 category, int color) {
            super(category, color);
        }
    }

    /** Heals a percent of max health once a second; the percent is read each time it heals. */
    public static class PercentRegeneration extends class_1291 {
        private final DoubleSupplier percentPerSecond;

        public PercentRegeneration(int color, DoubleSupplier percentPerSecond) {
            super(class_4081.field_18271, color);
            this.percentPerSecond = percentPerSecond;
        }

        @Override
        public boolean method_5552(int duration, int amplifier) {
            return duration % 20 == 0;
        }

        @Override
        public void method_5572(class_1309 entity, int amplifier) {
            entity.method_6025(entity.method_6063() * (float) (percentPerSecond.getAsDouble() / 100.0));
        }
    }

    /**
     * An effect whose bonus per level is a percent told by an armour-set config: each level adds
     * that percent of the attribute (a negative percent takes it away). The config is read each
     * time the effect is applied, so a reloaded config counts from the next application.
     */
    public static class ConfiguredEffect extends class_1291 {
        private record Bonus(class_1320 attribute, String uuid, DoubleSupplier percentPerLevel) {
        }

        private final List<Bonus> bonuses = new ArrayList<>();

        public ConfiguredEffect(class_4081 category, int color) {
            super(category, color);
        }

        ConfiguredEffect bonus(class_1320 attribute, String uuid, DoubleSupplier percentPerLevel) {
            bonuses.add(new Bonus(attribute, uuid, percentPerLevel));
            method_5566(attribute, uuid, percentPerLevel.getAsDouble() / 100.0, class_1322.class_1323.field_6331);
            return this;
        }

        @Override
        public void method_5555(class_1309 entity, class_5131 attributes, int amplifier) {
            for (Bonus bonus : bonuses) {
                method_5566(bonus.attribute(), bonus.uuid(), bonus.percentPerLevel().getAsDouble() / 100.0, class_1322.class_1323.field_6331);
            }
            super.method_5555(entity, attributes, amplifier);
        }
    }
}
