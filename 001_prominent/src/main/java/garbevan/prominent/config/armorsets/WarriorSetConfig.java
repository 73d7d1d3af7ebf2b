/*
 * Holds the warrior set's damage bonuses with declared defaults. get() returns INSTANCE once set
 * and otherwise a FALLBACK built from the defaults, while register and getFile link the class to
 * NecConfigAPI and the "warrior" file key.
 */
package garbevan.prominent.config.armorsets;

import garbevan.necronomicon.api.config.v1.NecConfigAPI;
import garbevan.necronomicon.config.Comment;
import garbevan.necronomicon.config.NecConfig;

public class WarriorSetConfig {
    private static final WarriorSetConfig FALLBACK = new WarriorSetConfig();

    public static String getFile() {
        return PrimordialArmorSetConfigs.file("warrior");
    }

    @NecConfig
    public static WarriorSetConfig INSTANCE;

    public static void register() {
        NecConfigAPI.registerConfig(WarriorSetConfig.class);
    }

    public static WarriorSetConfig get() {
        return INSTANCE != null ? INSTANCE : FALLBACK;
    }

    @Comment("Titanic Strength (2p): bonus physical damage in %")
    public double titanic_strength_bonus_percent = 15;

    @Comment("RAH! (4p): seconds between empowered attacks")
    public double rah_cooldown_seconds = 7;

    /**
     * An 8-damage hit becomes 16 at 2.0. The 10% buff that follows raises later 8-damage hits to
     * 8.8 for 3 seconds.
     */
    @Comment("RAH! (4p): damage multiplier of the empowered attack (2.0 = double damage)")
    public double rah_hit_multiplier = 2.0;

    @Comment("RAH! (4p): bonus physical damage in % granted after the empowered attack")
    public double rah_buff_bonus_percent = 10;

    @Comment("RAH! (4p): duration in seconds of the post-attack buff")
    public double rah_buff_duration_seconds = 3;
}
