/*
 * Holds the tunable numbers for the frost mage armor set's two- and four-piece bonuses as public
 * fields whose initialisers are the defaults. register passes the class to NecConfigAPI, getFile
 * supplies a file name built from the "frost_mage" key, and INSTANCE is the static field marked
 * for the config library. Callers read values through get(), which prefers INSTANCE and otherwise
 * returns FALLBACK, so code that runs before INSTANCE is set still sees the defaults.
 */
package garbevan.prominent.config.armorsets;

import garbevan.necronomicon.api.config.v1.NecConfigAPI;
import garbevan.necronomicon.config.Comment;
import garbevan.necronomicon.config.NecConfig;

public class FrostMageSetConfig {
    /**
     * Built once at class load with every declared default, and shared by every caller that reads
     * get() while INSTANCE is null.
     */
    private static final FrostMageSetConfig FALLBACK = new FrostMageSetConfig();

    public static String getFile() {
        return PrimordialArmorSetConfigs.file("frost_mage");
    }

    @NecConfig
    public static FrostMageSetConfig INSTANCE;

    public static void register() {
        NecConfigAPI.registerConfig(FrostMageSetConfig.class);
    }

    public static FrostMageSetConfig get() {
        // Never returns null; INSTANCE is checked on every call, so once it is assigned, later
        // callers get it instead of the fallback.
        return INSTANCE != null ? INSTANCE : FALLBACK;
    }

    @Comment("Frostbitten (2p): movement slow (in %) applied to targets hit by your frost spells")
    public double frostbitten_slow_percent = 20;

    @Comment("Frostbitten (2p): duration of the slow, in seconds (refreshed on every frost spell hit)")
    public double frostbitten_slow_duration_seconds = 3;

    @Comment("Frostbitten (2p): bonus frost damage (in %) taken by targets while slowed by Frostbitten")
    public double frostbitten_bonus_frost_damage_percent = 20;

    @Comment("Weakening Frost (4p): the Frostbitten slow is increased to this value (in %)")
    public double weakening_frost_slow_percent = 50;

    @Comment("Weakening Frost (4p): extra frost damage (in %) taken while slowed, on top of the Frostbitten bonus")
    public double weakening_frost_extra_frost_damage_percent = 7.5;

    @Comment("Weakening Frost (4p): extra physical damage (in %) taken while slowed")
    public double weakening_frost_extra_physical_damage_percent = 15;

    @Comment("Chilling Winds (2p): movement slow (in %) applied when your frost spells critically hit")
    public double chilling_winds_slow_percent = 50;

    @Comment("Chilling Winds (2p): duration of the slow, in seconds")
    public double chilling_winds_duration_seconds = 2;

    /**
     * For example, 10 frost spell power at the default 9.0 gives a 90-damage explosion.
     */
    @Comment("Shatter Point (4p): explosion damage as a multiplier of your frost spell power (9.0 = 900%)")
    public double shatter_point_frost_power_multiplier = 9.0;

    @Comment("Shatter Point (4p): explosion radius in blocks")
    public double shatter_point_radius = 4;

    @Comment("Shatter Point (4p): cooldown in seconds")
    public double shatter_point_cooldown_seconds = 7;

    @Comment("Rapid Chill (2p): movement slow (in %) per Frostbite mark")
    public double frostbite_mark_slow_percent_per_mark = 5;

    /**
     * Kept as an int because marks are counted; at the defaults, 10 marks at 5% each add up to
     * 50%, the same as weakening_frost_slow_percent.
     */
    @Comment("Rapid Chill (2p): maximum number of Frostbite marks")
    public int frostbite_mark_max_marks = 10;

    @Comment("Rapid Chill (2p): mark duration in seconds (refreshed whenever a mark is applied)")
    public double frostbite_mark_duration_seconds = 6;

    @Comment("Runic Execution (4p): the consuming Frostmourne melee hit is multiplied by this value (4.0 = 400%)")
    public double runic_execution_damage_multiplier = 4.0;

    @Comment("Runic Execution (4p): Haste amplifier granted on execution (1 = Haste II)")
    public int runic_execution_haste_amplifier = 1;

    @Comment("Runic Execution (4p): Haste duration in seconds")
    public double runic_execution_haste_duration_seconds = 5;

    @Comment("Runic Execution (4p): radius in blocks around the player in which allies also receive Haste")
    public double runic_execution_ally_radius = 8;
}
