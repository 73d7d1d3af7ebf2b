/*
 * Holds the Arcane Mage set's balance numbers as public fields, and each field's initializer is
 * its default. getFile names the file through PrimordialArmorSetConfigs.file with the key
 * "arcane_mage", and register passes the class to NecConfigAPI.registerConfig. get returns the
 * @NecConfig INSTANCE when it is non-null and otherwise a private fallback built from the
 * defaults, so readers always get a usable object.
 */
package garbevan.prominent.config.armorsets;

import garbevan.necronomicon.api.config.v1.NecConfigAPI;
import garbevan.necronomicon.config.Comment;
import garbevan.necronomicon.config.NecConfig;

/**
 * Balance tuning for the Arcane Mage set.
 */
public class ArcaneMageSetConfig {
    /**
     * Holds the initializer defaults and is served by get until INSTANCE is assigned.
     */
    private static final ArcaneMageSetConfig FALLBACK = new ArcaneMageSetConfig();

    @NecConfig
    public static ArcaneMageSetConfig INSTANCE;

    public static String getFile() {
        return PrimordialArmorSetConfigs.file("arcane_mage");
    }

    public static void register() {
        NecConfigAPI.registerConfig(ArcaneMageSetConfig.class);
    }

    public static ArcaneMageSetConfig get() {
        return INSTANCE != null ? INSTANCE : FALLBACK;
    }

    @Comment("Piercing Mind (2p): magic penetration in % (reduces the victim's magic resistance)")
    public double piercing_mind_magic_penetration_percent = 15.0;

    /**
     * With only this set's own 15% penetration, 15 × 1.0 gives 15% bonus arcane damage, and a
     * ratio of 2.0 would double that to 30%.
     */
    @Comment("Piercing Mind (2p): bonus arcane damage in % gained per 1% of total magic penetration")
    public double piercing_mind_arcane_power_per_penetration = 1.0;

    /**
     * A multiplier, not a percentage: against 10 arcane spell power, 4.0 gives 40 damage.
     */
    @Comment("Volatile Flux (4p): detonation damage as a multiplier of your arcane spell power (4.0 = 400%)")
    public double volatile_flux_arcane_multiplier = 4.0;

    @Comment("Volatile Flux (4p): per-target cooldown in seconds between detonations")
    public double volatile_flux_cooldown_seconds = 3.0;

    /**
     * With the defaults the 8-second mark lasts longer than the 3-second per-target cooldown
     * between detonations.
     */
    @Comment("Volatile Flux (4p): how long the Flux mark lasts if not detonated, in seconds")
    public double volatile_flux_mark_duration_seconds = 8.0;

    @Comment("Twin Resonance (2p): bonus arcane damage in % after casting a fire spell")
    public double twin_resonance_arcane_bonus_percent = 15.0;

    /**
     * A separate field from FireSetConfig.twin_resonance_duration_seconds, though both default to
     * 5.0, so changing one leaves the other as it is.
     */
    @Comment("Twin Resonance (2p): buff duration in seconds")
    public double twin_resonance_duration_seconds = 5.0;

    /**
     * At 10 arcane spell power, 8.0 gives an 80-damage meteor, twice the Volatile Flux default.
     */
    @Comment("Lunar Mastery (4p): meteor damage as a multiplier of your arcane spell power (8.0 = 800%)")
    public double lunar_mastery_meteor_arcane_multiplier = 8.0;

    @Comment("Lunar Mastery (4p): meteor impact radius in blocks")
    public double lunar_mastery_meteor_radius = 4.0;

    @Comment("Lunar Mastery (4p): seconds removed from Edar's active cooldowns (Darkening, Moonlight Nova)")
    public double lunar_mastery_cooldown_reduction_seconds = 2.0;

    @Comment("Lunar Mastery (4p): internal cooldown in seconds (one meteor per nova, not per stunned enemy)")
    public double lunar_mastery_internal_cooldown_seconds = 1.0;

    @Comment("Arcane Blade (2p): bonus damage in % added to your next arcane spell per melee hit")
    public double arcane_blade_bonus_percent_per_hit = 5.0;

    /**
     * Together with 5% per hit, the cap of 5 stacks limits the bonus on the next arcane spell to
     * 25%.
     */
    @Comment("Arcane Blade (2p): maximum stacks")
    public int arcane_blade_max_stacks = 5;

    @Comment("Arcane Blade (2p): stack duration in seconds (refreshed on every melee hit)")
    public double arcane_blade_stack_duration_seconds = 10.0;

    /**
     * At 10 arcane spell power the default gives a 100-damage detonation.
     */
    @Comment("Event Horizon (4p): detonation damage as a multiplier of your arcane spell power (10.0 = 1000%)")
    public double event_horizon_arcane_multiplier = 10.0;

    @Comment("Event Horizon (4p): gravity well radius in blocks")
    public double event_horizon_radius = 5.0;

    @Comment("Event Horizon (4p): how long the well pulls enemies before detonating, in seconds")
    public double event_horizon_pull_duration_seconds = 1.5;

    /**
     * Unlike the other fields here, this is a raw per-tick velocity, not seconds or a percentage.
     */
    @Comment("Event Horizon (4p): pull strength (velocity applied towards the center each tick)")
    public double event_horizon_pull_strength = 0.35;

    @Comment("Event Horizon (4p): cooldown in seconds")
    public double event_horizon_cooldown_seconds = 10.0;

    @Comment("Spellweaver's Grace (2p): spell haste in % per stack (gained per arcane spell cast)")
    public double spellweaver_haste_percent_per_stack = 5.0;

    /**
     * With 5% per stack, the cap of 5 puts the highest spell haste from this bonus at 25%.
     */
    @Comment("Spellweaver's Grace (2p): maximum stacks")
    public int spellweaver_max_stacks = 5;

    @Comment("Spellweaver's Grace (2p): stack duration in seconds (refreshed on every arcane cast)")
    public double spellweaver_stack_duration_seconds = 8.0;

    /**
     * An integer count of extra enemies, so 3 lets one projectile strike four enemies in all.
     */
    @Comment("Arcane Barrage (4p): number of extra enemies arcane spell projectiles pierce through at max cast speed")
    public int arcane_barrage_pierce_count = 3;

    @Comment("Arcane Barrage (4p): magic penetration in % gained at max cast speed")
    public double arcane_barrage_magic_penetration_percent = 20.0;

    @Comment("Arcane Barrage (4p): bonus critical damage in % (spell crit damage attribute) at max cast speed")
    public double arcane_barrage_critical_damage_percent = 30.0;
}
