/*
 * Holds the paladin set's aura and Divine Shield numbers as fields whose initialisers are the
 * defaults. register passes the class to NecConfigAPI and getFile derives the file name from the
 * "paladin" key. Callers read through get(), which falls back to a default-filled instance while
 * INSTANCE is null.
 */
package garbevan.prominent.config.armorsets;

import garbevan.necronomicon.api.config.v1.NecConfigAPI;
import garbevan.necronomicon.config.Comment;
import garbevan.necronomicon.config.NecConfig;

public class PaladinSetConfig {
    /**
     * Default-filled instance that get() returns whenever INSTANCE is null.
     */
    private static final PaladinSetConfig FALLBACK = new PaladinSetConfig();

    public static String getFile() {
        return PrimordialArmorSetConfigs.file("paladin");
    }

    @NecConfig
    public static PaladinSetConfig INSTANCE;

    public static void register() {
        NecConfigAPI.registerConfig(PaladinSetConfig.class);
    }

    public static PaladinSetConfig get() {
        return INSTANCE != null ? INSTANCE : FALLBACK;
    }

    @Comment("Aura of Protection (2p): aura radius in blocks around the wearer")
    public double aura_radius = 5;

    @Comment("Aura of Protection (2p): % less damage taken by allies inside the aura (does not stack between paladins)")
    public double aura_damage_reduction_percent = 10;

    /**
     * Holy Power scales with the number of allies up to aura_holy_power_max_percent: at 5% per
     * ally, 4 allies reach the 20% cap and a fifth adds nothing.
     */
    @Comment("Aura of Protection (2p): % Holy Power gained per ally inside the aura")
    public double aura_holy_power_percent_per_ally = 5;

    @Comment("Aura of Protection (2p): maximum % Holy Power gained from the aura")
    public double aura_holy_power_max_percent = 20;

    @Comment("Divine Shield (4p): continuous seconds in combat required to trigger")
    public double divine_shield_combat_seconds = 5;

    @Comment("Divine Shield (4p): immunity duration in seconds")
    public double divine_shield_duration_seconds = 3;

    @Comment("Divine Shield (4p): cooldown in seconds; the combat timer only starts counting again once the cooldown is over")
    public double divine_shield_cooldown_seconds = 45;

    @Comment("Divine Shield (4p): radius in blocks to search for the closest ally to shield")
    public double divine_shield_ally_radius = 10;
}
