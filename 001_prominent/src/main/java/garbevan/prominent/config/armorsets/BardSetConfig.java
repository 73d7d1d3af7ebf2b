/*
 * Holds the Bard set's numbers under the key "bard": an echo interval for spell casts and the
 * radius, duration and strength of three ally buffs. get returns the @NecConfig INSTANCE or, while
 * that is null, a fallback with these defaults.
 */
package garbevan.prominent.config.armorsets;

import garbevan.necronomicon.api.config.v1.NecConfigAPI;
import garbevan.necronomicon.config.Comment;
import garbevan.necronomicon.config.NecConfig;

/**
 * Balance tuning for the Bard set.
 */
public class BardSetConfig {
    private static final BardSetConfig FALLBACK = new BardSetConfig();

    @NecConfig
    public static BardSetConfig INSTANCE;

    public static String getFile() {
        return PrimordialArmorSetConfigs.file("bard");
    }

    public static void register() {
        NecConfigAPI.registerConfig(BardSetConfig.class);
    }

    public static BardSetConfig get() {
        return INSTANCE != null ? INSTANCE : FALLBACK;
    }

    /**
     * A count of casts, not seconds: 3 echoes the third, sixth and ninth casts, and 1 would echo
     * every cast.
     */
    @Comment("Power Chord (2p): every Nth released spell cast is echoed (cast an additional time)")
    public int power_chord_every_casts = 3;

    @Comment("Troubadour's Presence (4p): radius in blocks around the bard in which allies receive the buff")
    public double troubadour_ally_radius = 8.0;

    @Comment("Troubadour's Presence (4p): buff duration in seconds")
    public double troubadour_buff_duration_seconds = 3.0;

    @Comment("Troubadour's Presence (4p): Swiftness movement speed bonus in %")
    public double troubadour_swiftness_percent = 20.0;

    @Comment("Troubadour's Presence (4p): Might attack damage bonus in %")
    public double troubadour_might_percent = 15.0;

    /**
     * Across the 3-second buff, 4% per second comes to 12% of max health, or 2.4 health for an
     * ally with 20 max health.
     */
    @Comment("Troubadour's Presence (4p): Vigor healing in % of max health per second")
    public double troubadour_vigor_heal_percent_per_second = 4.0;
}
