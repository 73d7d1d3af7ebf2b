/*
 * Holds the priest set's heal-linked damage and low-health healing numbers with declared defaults.
 * They are read through get(), which returns INSTANCE once set and a default FALLBACK before that;
 * register and getFile use the "priest" key.
 */
package garbevan.prominent.config.armorsets;

import garbevan.necronomicon.api.config.v1.NecConfigAPI;
import garbevan.necronomicon.config.Comment;
import garbevan.necronomicon.config.NecConfig;

public class PriestSetConfig {
    private static final PriestSetConfig FALLBACK = new PriestSetConfig();

    public static String getFile() {
        return PrimordialArmorSetConfigs.file("priest");
    }

    @NecConfig
    public static PriestSetConfig INSTANCE;

    public static void register() {
        NecConfigAPI.registerConfig(PriestSetConfig.class);
    }

    public static PriestSetConfig get() {
        return INSTANCE != null ? INSTANCE : FALLBACK;
    }

    @Comment("Resonating Punishment (2p): % of the healed amount dealt as holy damage to the nearest enemy")
    public double resonance_damage_percent = 10;

    @Comment("Resonating Punishment (2p): radius in blocks used to find the nearest enemy")
    public double resonance_search_radius = 16;

    @Comment("Savior (4p): ally health threshold in % below which heals are amplified")
    public double savior_low_health_threshold_percent = 20;

    /**
     * A multiplier, not a percent bonus: a 4-point heal on a 20-health ally below 4 health becomes
     * 12.
     */
    @Comment("Savior (4p): heal multiplier on low-health allies (3.0 = 200% more effective)")
    public double savior_heal_multiplier = 3.0;

    /**
     * Scales the resonance damage, so 10% of a 12-point heal is 1.2, doubled to 2.4 against
     * undead.
     */
    @Comment("Savior (4p): Resonating Punishment damage multiplier against undead")
    public double savior_undead_resonance_multiplier = 2.0;
}
