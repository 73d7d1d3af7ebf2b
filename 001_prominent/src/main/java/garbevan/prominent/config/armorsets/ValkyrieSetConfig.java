/*
 * Holds the valkyrie set's lightning and thunderclap numbers as fields with declared defaults. The
 * damage fields are multipliers of a Lightning power first raised by
 * set_lightning_increase_percent. get() returns INSTANCE when set and otherwise a default
 * FALLBACK; register and getFile link the class to NecConfigAPI and the "valkyrie" key.
 */
package garbevan.prominent.config.armorsets;

import garbevan.necronomicon.api.config.v1.NecConfigAPI;
import garbevan.necronomicon.config.Comment;
import garbevan.necronomicon.config.NecConfig;

public class ValkyrieSetConfig {
    private static final ValkyrieSetConfig FALLBACK = new ValkyrieSetConfig();

    public static String getFile() {
        return PrimordialArmorSetConfigs.file("valkyrie");
    }

    @NecConfig
    public static ValkyrieSetConfig INSTANCE;

    public static void register() {
        NecConfigAPI.registerConfig(ValkyrieSetConfig.class);
    }

    public static ValkyrieSetConfig get() {
        return INSTANCE != null ? INSTANCE : FALLBACK;
    }

    /**
     * Worked through the formula in the field comment: 10 Lightning power becomes 10 × (1 +
     * 120/100) = 22.
     */
    @Comment("Increase in % applied to the player's Lightning power inside the set's damage formulas (120 = base x2.2)")
    public double set_lightning_increase_percent = 120;

    @Comment("Storm Strikes (2p): every Nth melee attack summons the lightning strike")
    public int storm_strikes_every_hits = 4;

    /**
     * With that 22, the default 1.0 gives a 22-damage strike.
     */
    @Comment("Storm Strikes (2p): strike damage as a multiplier of the increased Lightning power (1.0 = 100%)")
    public double storm_strikes_lightning_multiplier = 1.0;

    @Comment("Storm Strikes (2p): stun duration in seconds")
    public double storm_strikes_stun_duration_seconds = 0.5;

    /**
     * Uses attack damage, not Lightning power: 8 attack damage × 2.5 gives 20 physical damage.
     */
    @Comment("Wrath of the Heavens (4p): thunderclap physical damage as a multiplier of your attack damage (2.5 = 250%)")
    public double wrath_physical_attack_damage_multiplier = 2.5;

    /**
     * Same base as Storm Strikes: 22 increased power × 2.5 gives 55 lightning damage, on top of
     * the separate physical part.
     */
    @Comment("Wrath of the Heavens (4p): thunderclap lightning damage as a multiplier of the increased Lightning power")
    public double wrath_lightning_multiplier = 2.5;

    @Comment("Wrath of the Heavens (4p): thunderclap radius in blocks around the stunned target")
    public double wrath_radius = 4;

    @Comment("Wrath of the Heavens (4p): internal cooldown in seconds (prevents one stun from double-proccing)")
    public double wrath_internal_cooldown_seconds = 2;

    @Comment("Stormsurge: movement speed and attack speed bonus in %")
    public double stormsurge_bonus_percent = 15;

    @Comment("Stormsurge: duration in seconds")
    public double stormsurge_duration_seconds = 5;

    @Comment("Stormsurge: radius in blocks around the player in which allies also receive the buff")
    public double stormsurge_ally_radius = 8;
}
