/*
 * Holds the rogue set's Lethal Combo and Evasion numbers with declared defaults. get() returns
 * INSTANCE once it is set and otherwise a FALLBACK built from those defaults, while register and
 * getFile link the class to NecConfigAPI and the "rogue" file key.
 */
package garbevan.prominent.config.armorsets;

import garbevan.necronomicon.api.config.v1.NecConfigAPI;
import garbevan.necronomicon.config.Comment;
import garbevan.necronomicon.config.NecConfig;

public class RogueSetConfig {
    private static final RogueSetConfig FALLBACK = new RogueSetConfig();

    public static String getFile() {
        return PrimordialArmorSetConfigs.file("rogue");
    }

    @NecConfig
    public static RogueSetConfig INSTANCE;

    public static void register() {
        NecConfigAPI.registerConfig(RogueSetConfig.class);
    }

    public static RogueSetConfig get() {
        return INSTANCE != null ? INSTANCE : FALLBACK;
    }

    /**
     * A 50% bonus turns an 8-damage physical hit into 12 during the 2-second window.
     */
    @Comment("Lethal Combo (2p): physical damage bonus in % after casting Shadowstep")
    public double lethal_combo_damage_bonus_percent = 50;

    @Comment("Lethal Combo (2p): duration of the damage bonus in seconds")
    public double lethal_combo_duration_seconds = 2;

    @Comment("Evasion (4p): cooldown in seconds")
    public double evasion_cooldown_seconds = 20;

    @Comment("Evasion (4p): stealth duration in seconds after negating a hit")
    public double evasion_stealth_duration_seconds = 2;
}
