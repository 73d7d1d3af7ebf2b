/*
 * Holds the Frost DK set's numbers under the key "frost_dk": Brittle stacking and the pulses of
 * the Endless Winter burst. register passes the class to NecConfigAPI, and get returns the
 * @NecConfig INSTANCE or a fallback built from these defaults.
 */
package garbevan.prominent.config.armorsets;

import garbevan.necronomicon.api.config.v1.NecConfigAPI;
import garbevan.necronomicon.config.Comment;
import garbevan.necronomicon.config.NecConfig;

public class FrostDkSetConfig {
    private static final FrostDkSetConfig FALLBACK = new FrostDkSetConfig();

    @NecConfig
    public static FrostDkSetConfig INSTANCE;

    public static String getFile() {
        return PrimordialArmorSetConfigs.file("frost_dk");
    }

    public static void register() {
        NecConfigAPI.registerConfig(FrostDkSetConfig.class);
    }

    public static FrostDkSetConfig get() {
        return INSTANCE != null ? INSTANCE : FALLBACK;
    }

    @Comment("Rimebrand (2p): maximum Brittle stacks")
    public int brittle_max_stacks = 5;

    @Comment("Rimebrand (2p): Brittle duration in seconds (refreshed on application)")
    public double brittle_duration_seconds = 6.0;

    /**
     * With the cap of 5 stacks, a fully Brittle target takes 25% extra frost damage.
     */
    @Comment("Rimebrand (2p): extra frost damage taken in % per Brittle stack")
    public double brittle_frost_damage_percent_per_stack = 5.0;

    @Comment("Endless Winter (4p): proc chance in % on Obliterate against max-Brittle targets")
    public double endless_winter_proc_chance_percent = 25.0;

    @Comment("Endless Winter (4p): winter burst duration in seconds")
    public double endless_winter_duration_seconds = 10.0;

    /**
     * Four pulses a second for 10 seconds is 40 pulses at 25% each, or 10 times frost spell power
     * before crits.
     */
    @Comment("Endless Winter (4p): damage per pulse as % of frost spell power (pulses 4x per second)")
    public double endless_winter_frost_power_scaling_percent = 25.0;

    /**
     * A multiplier, not a percentage: 2.0 doubles the damage of a critical pulse.
     */
    @Comment("Endless Winter (4p): critical strike damage multiplier of the pulses")
    public double endless_winter_crit_multiplier = 2.0;

    @Comment("Endless Winter (4p): burst radius in blocks")
    public double endless_winter_radius = 4.0;

    /**
     * Rolled on each pulse, so across 40 pulses a 10% chance averages about 4 freezes per victim.
     */
    @Comment("Endless Winter (4p): chance in % per pulse to briefly freeze victims")
    public double endless_winter_frozen_chance_percent = 10.0;
}
