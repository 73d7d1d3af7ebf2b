/*
 * Holds the monk set's proc and healing numbers as fields with declared defaults. register hands
 * the class to NecConfigAPI and getFile names its file from the "monk" key. get() returns INSTANCE
 * when it is set and otherwise a FALLBACK instance carrying those defaults.
 */
package garbevan.prominent.config.armorsets;

import garbevan.necronomicon.api.config.v1.NecConfigAPI;
import garbevan.necronomicon.config.Comment;
import garbevan.necronomicon.config.NecConfig;

public class MonkSetConfig {
    private static final MonkSetConfig FALLBACK = new MonkSetConfig();

    public static String getFile() {
        return PrimordialArmorSetConfigs.file("monk");
    }

    @NecConfig
    public static MonkSetConfig INSTANCE;

    public static void register() {
        NecConfigAPI.registerConfig(MonkSetConfig.class);
    }

    public static MonkSetConfig get() {
        return INSTANCE != null ? INSTANCE : FALLBACK;
    }

    @Comment("Martial Artist (2p): proc chance in % on fist-weapon hits")
    public double martial_artist_proc_chance_percent = 5;

    @Comment("Martial Artist (2p): bonus damage in % while the buff is active")
    public double martial_artist_bonus_percent = 12;

    @Comment("Martial Artist (2p): buff duration in seconds")
    public double martial_artist_duration_seconds = 10;

    /**
     * A total, not a per-second rate: 25% across 5 seconds is 5% per second, so a 20-health target
     * recovers 5 health, 1 each second.
     */
    @Comment("Meditation (4p): total healing in % of max health over the full duration")
    public double meditation_heal_percent = 25;

    @Comment("Meditation (4p): healing duration in seconds")
    public double meditation_duration_seconds = 5;

    @Comment("Meditation (4p): radius in blocks around the monk in which allies are healed")
    public double meditation_radius = 8;
}
