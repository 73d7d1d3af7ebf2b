/*
 * Holds the juggernaut set's deflection values as percentages. get() returns INSTANCE when it is
 * set and otherwise a default-filled FALLBACK; register and getFile link the class to NecConfigAPI
 * and the "juggernaut" file key. deflectionAmplifier turns those percentages into zero-based
 * effect levels.
 */
package garbevan.prominent.config.armorsets;

import garbevan.necronomicon.api.config.v1.NecConfigAPI;
import garbevan.necronomicon.config.Comment;
import garbevan.necronomicon.config.NecConfig;

public class JuggernautSetConfig {
    private static final JuggernautSetConfig FALLBACK = new JuggernautSetConfig();

    public static String getFile() {
        return PrimordialArmorSetConfigs.file("juggernaut");
    }

    @NecConfig
    public static JuggernautSetConfig INSTANCE;

    public static void register() {
        NecConfigAPI.registerConfig(JuggernautSetConfig.class);
    }

    public static JuggernautSetConfig get() {
        return INSTANCE != null ? INSTANCE : FALLBACK;
    }

    @Comment("Sapphire Spikes (2p): damage deflected in % (rounded to 10% steps)")
    public double sapphire_spikes_deflection_percent = 10;

    @Comment("Tortoise Shell (4p): damage deflected in % (rounded to 10% steps)")
    public double tortoise_shell_deflection_percent = 30;

    @Comment("Tortoise Shell (4p): chance in % to proc extra deflection when hit")
    public double tortoise_shell_proc_chance_percent = 6;

    @Comment("Tortoise Shell (4p): extra deflection in % on proc, on top of the 4p value (rounded to 10% steps)")
    public double tortoise_shell_proc_extra_deflection_percent = 30;

    @Comment("Tortoise Shell (4p): proc duration in seconds")
    public double tortoise_shell_proc_duration_seconds = 5;

    /** Converts a deflection percentage to an effect amplifier (10% per level, amplifier 0 = 10%). */
    public static int deflectionAmplifier(double percent) {
        // Math.round rounds half up before the -1 shift, and Math.max clamps at 0. So 30 gives
        // round(3.0)-1 = 2, 15 gives round(1.5)-1 = 1, and 4 gives round(0.4)-1 = -1, clamped to
        // 0. Any value below 15, including zero or negatives, maps to the 10% level.
        return Math.max(0, (int) Math.round(percent / 10.0) - 1);
    }
}
