/*
 * Holds the Astral Mage set's numbers under the key "astral_mage", including a list of spell ids
 * that count as big spells. register hands the class to NecConfigAPI, and get returns the
 * @NecConfig INSTANCE or, while that is null, a fallback with these defaults. All other fields are
 * durations, percentages or a ratio.
 */
package garbevan.prominent.config.armorsets;

import garbevan.necronomicon.api.config.v1.NecConfigAPI;
import garbevan.necronomicon.config.Comment;
import garbevan.necronomicon.config.NecConfig;

import java.util.List;

/**
 * Balance tuning for the Astral Mage set.
 */
public class AstralMageSetConfig {
    /**
     * Holds the defaults and is returned by get until INSTANCE is set, which includes the
     * unmodifiable default list.
     */
    private static final AstralMageSetConfig FALLBACK = new AstralMageSetConfig();

    @NecConfig
    public static AstralMageSetConfig INSTANCE;

    public static String getFile() {
        return PrimordialArmorSetConfigs.file("astral_mage");
    }

    public static void register() {
        NecConfigAPI.registerConfig(AstralMageSetConfig.class);
    }

    public static AstralMageSetConfig get() {
        return INSTANCE != null ? INSTANCE : FALLBACK;
    }

    @Comment("Prismatic Shift (2p): bonus damage in % for the other two elements after casting an elemental spell")
    public double prismatic_shift_bonus_percent = 15.0;

    @Comment("Prismatic Shift (2p): buff duration in seconds")
    public double prismatic_shift_duration_seconds = 5.0;

    /**
     * One value serves as both the damage window and the internal cooldown, so raising it
     * lengthens both.
     */
    @Comment("Cosmic Convergence (4p): window in seconds within which Fire, Frost and Arcane damage must all land (also the internal cooldown)")
    public double cosmic_convergence_window_seconds = 8.0;

    /**
     * If 1000 Fire, Frost and Arcane damage lands inside the window, the default 15% gives a
     * 150-damage explosion.
     */
    @Comment("Cosmic Convergence (4p): explosion damage as a % of the Fire/Frost/Arcane spell damage dealt during the window")
    public double cosmic_convergence_damage_percent = 15.0;

    @Comment("Prismatic Focus (2p): bonus damage in % for the element of the invocation cast")
    public double prismatic_focus_bonus_percent = 20.0;

    @Comment("Prismatic Focus (2p): buff duration in seconds")
    public double prismatic_focus_duration_seconds = 12.0;

    /**
     * All three Prismatic Focus buffs must be up together, and each one lasts 12 seconds by
     * default.
     */
    @Comment("Woven Elements (4p): bonus damage in % for big spells while all three Prismatic Focus buffs are active (100 = double damage)")
    public double woven_elements_bonus_percent = 100.0;

    /**
     * The default holds 28 namespaced ids. List.of makes it unmodifiable, so changing it in place
     * throws UnsupportedOperationException, and replacing the whole field works instead.
     */
    @Comment("Spell ids that count as a big spell from the Astral Invocations (the invoked combo finishers)")
    public List<String> big_spell_ids = List.of(
        "invoke:armageddon", "invoke:combustion",
        "invoke:greater_fireball", "invoke:supernova", "invoke:flameray",
        "invoke:meteorrush", "invoke:buckshot", "invoke:scorchingwind",
        "invoke:flame_geyser", "invoke:agonizingblast", "invoke:amethystburst",
        "invoke:sonicboom", "invoke:magic_missile", "invoke:magic_missile2",
        "invoke:enders_gaze", "invoke:eldritch_blast", "invoke:eldritch_blasts", "invoke:hijack",
        "invoke:blink",
        "invoke:glacier", "invoke:icebarrage", "invoke:icestorm",
        "invoke:deathchill", "invoke:upheaval", "invoke:glacialhammer", "invoke:sharedsuffering",
        "invoke:frozen_resonance", "invoke:freezeaura");

    @Comment("Astral Overload (2p): bonus damage in % for Supernova's elemental novas")
    public double astral_overload_nova_bonus_percent = 30.0;

    @Comment("Astral Overload (2p): movement speed bonus in % granted when a nova procs")
    public double astral_overload_speed_percent = 10.0;

    @Comment("Astral Overload (2p): movement speed buff duration in seconds")
    public double astral_overload_speed_duration_seconds = 3.0;

    /**
     * A ratio, not a percentage: against a 20-damage arcane hit, Fire and Frost can each add at
     * most 30.
     */
    @Comment("Astral Detonation (4p): maximum bonus each of Fire and Frost can add to Astral Burst, as a multiple of the arcane hit (1.5 = 150%)")
    public double astral_detonation_max_school_ratio = 1.5;
}
