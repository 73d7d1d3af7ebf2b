/*
 * Holds the Archer set's pin and snare numbers under the key "archer". get returns the @NecConfig
 * INSTANCE when it is set, or else a fallback built from these defaults.
 */
package garbevan.prominent.config.armorsets;

import garbevan.necronomicon.api.config.v1.NecConfigAPI;
import garbevan.necronomicon.config.Comment;
import garbevan.necronomicon.config.NecConfig;

public class ArcherSetConfig {
    private static final ArcherSetConfig FALLBACK = new ArcherSetConfig();

    @NecConfig
    public static ArcherSetConfig INSTANCE;

    public static String getFile() {
        return PrimordialArmorSetConfigs.file("archer");
    }

    public static void register() {
        NecConfigAPI.registerConfig(ArcherSetConfig.class);
    }

    public static ArcherSetConfig get() {
        return INSTANCE != null ? INSTANCE : FALLBACK;
    }

    /**
     * An int percentage, unlike the doubles elsewhere in these configs, and 15 works out to about
     * one pin every seven hits on average.
     */
    @Comment("Pinning Shot (2p): chance in % for each projectile hit to pin the target to the ground")
    public int pinning_shot_chance_percent = 15;

    @Comment("Pinning Shot (2p): root duration in seconds")
    public double pinning_shot_root_duration_seconds = 1.5;

    @Comment("Pinning Shot (2p): internal cooldown in seconds before the same target can be pinned again")
    public double pinning_shot_target_cooldown_seconds = 8.0;

    /**
     * A 70% slow leaves a snared enemy with 30% of its movement speed.
     */
    @Comment("Hunter's Snare (4p): movement slow in % applied to rooted or stunned enemies you hit")
    public double hunters_snare_slow_percent = 70.0;

    /**
     * With the default, a snared enemy's 20-damage hit becomes 17.
     */
    @Comment("Hunter's Snare (4p): reduction in % of the damage snared enemies deal")
    public double hunters_snare_damage_reduction_percent = 15.0;

    @Comment("Hunter's Snare (4p): debuff duration in seconds (refreshed by further qualifying hits)")
    public double hunters_snare_duration_seconds = 5.0;
}
