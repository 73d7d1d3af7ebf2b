/*
 * Holds the Fire Mage set's numbers under the key "fire_mage", covering Burn, explosions, stored
 * Inner Power damage, cooldowns and radii. register passes the class to
 * NecConfigAPI.registerConfig, and get returns the @NecConfig INSTANCE or, while that is null, a
 * private fallback with these defaults. Percent fields hold whole percentages, so 10.0 means 10%.
 */
package garbevan.prominent.config.armorsets;

import garbevan.necronomicon.api.config.v1.NecConfigAPI;
import garbevan.necronomicon.config.Comment;
import garbevan.necronomicon.config.NecConfig;

/**
 * Balance tuning for the Fire Mage set.
 */
public class FireSetConfig {
    /**
     * Holds the defaults and is served by get until INSTANCE is assigned.
     */
    private static final FireSetConfig FALLBACK = new FireSetConfig();

    @NecConfig
    public static FireSetConfig INSTANCE;

    public static String getFile() {
        return PrimordialArmorSetConfigs.file("fire_mage");
    }

    public static void register() {
        NecConfigAPI.registerConfig(FireSetConfig.class);
    }

    public static FireSetConfig get() {
        return INSTANCE != null ? INSTANCE : FALLBACK;
    }

    /**
     * A 50-damage fire hit adds 5 Burn damage, spread over the 4-second duration.
     */
    @Comment("Scorching Heat (2p): % of each fire spell hit dealt again as Burn over the duration")
    public double scorching_heat_burn_percent = 10.0;

    @Comment("Scorching Heat (2p): duration in seconds of the Burn")
    public double scorching_heat_duration_seconds = 4.0;

    @Comment("Living Bomb (4p): % chance for a fire spell hit on a burning enemy to detonate them")
    public double living_bomb_chance_percent = 30.0;

    /**
     * Against that same 50-damage hit, 60% gives a 30-damage explosion within 4 blocks.
     */
    @Comment("Living Bomb (4p): explosion damage as % of the triggering spell hit")
    public double living_bomb_explosion_percent_of_hit = 60.0;

    @Comment("Living Bomb (4p): explosion radius in blocks")
    public double living_bomb_radius = 4.0;

    /**
     * 5% of 200 damage dealt stores 10 Inner Power, and the 20-second window drops older damage.
     */
    @Comment("Inner Power (2p): % of damage done to a target stored as Inner Power")
    public double inner_power_stack_percent = 5.0;

    @Comment("Inner Power (2p): sliding window in seconds over which stored damage is kept")
    public double inner_power_window_seconds = 20.0;

    @Comment("Inner Power (2p): % of the stored damage burned per interval")
    public double inner_power_burn_percent = 1.0;

    /**
     * Twice the normal 1% rate: 100 stored damage burns 2 instead of 1 each 2-second interval.
     */
    @Comment("Inner Power (2p): % of the stored damage burned per interval while channeling Fire Breath")
    public double inner_power_burn_percent_fire_breath = 2.0;

    @Comment("Inner Power (2p): burn interval in seconds")
    public double inner_power_burn_interval_seconds = 2.0;

    @Comment("Combustion (4p): cooldown in seconds")
    public double combustion_cooldown_seconds = 30.0;

    /**
     * The 5-second window is much shorter than the 30-second cooldown.
     */
    @Comment("Combustion (4p): window in seconds after casting Meteor during which the next hit unleashes the stored damage")
    public double combustion_window_seconds = 5.0;

    @Comment("Twin Resonance (2p): bonus fire damage in % while resonating")
    public double twin_resonance_fire_bonus_percent = 15.0;

    /**
     * Independent of ArcaneMageSetConfig's field of the same name, though both default to 5.0.
     */
    @Comment("Twin Resonance (2p): duration in seconds of the buff")
    public double twin_resonance_duration_seconds = 5.0;

    /**
     * At 10 fire spell power, 8.0 gives an 80-damage flare.
     */
    @Comment("Solar Mastery (4p): flare damage as a multiplier of your fire spell power (8.0 = 800%)")
    public double solar_mastery_flare_fire_multiplier = 8.0;

    @Comment("Solar Mastery (4p): flare impact radius in blocks")
    public double solar_mastery_flare_radius = 5.0;

    @Comment("Solar Mastery (4p): seconds added to the active Solar Eclipse per flare")
    public double solar_mastery_eclipse_extension_seconds = 2.0;

    @Comment("Solar Mastery (4p): internal cooldown in seconds between flares")
    public double solar_mastery_internal_cooldown_seconds = 5.0;

    @Comment("Soulfire Edge (2p): bonus melee and fire spell damage in % while holding at least one Broken Soul stack")
    public double soulfire_edge_bonus_percent = 15.0;

    /**
     * A percentage of missing health: missing 40 health gives a 6-damage burst.
     */
    @Comment("A'zhar's Gluttony (4p): burst damage as % of your missing health when a Broken Soul expires")
    public double gluttony_missing_health_percent = 15.0;

    @Comment("A'zhar's Gluttony (4p): burst radius in blocks")
    public double gluttony_radius = 5.0;
}
