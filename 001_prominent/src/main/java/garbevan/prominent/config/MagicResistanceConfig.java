package garbevan.prominent.config;

import garbevan.necronomicon.api.config.v1.NecConfigAPI;
import garbevan.necronomicon.config.Comment;
import garbevan.necronomicon.config.NecConfig;

public class MagicResistanceConfig {
    private static final MagicResistanceConfig FALLBACK = new MagicResistanceConfig();

    @NecConfig
    public static MagicResistanceConfig INSTANCE;

    public static String getFile() {
        return NecConfigAPI.getFile("prominent/magic_resistance.json5");
    }

    public static void register() {
        NecConfigAPI.registerConfig(MagicResistanceConfig.class);
    }

    public static MagicResistanceConfig get() {
        return INSTANCE != null ? INSTANCE : FALLBACK;
    }

    @Comment("Magic resistance at which magic damage is halved (reduction = resistance / (resistance + this))")
    public double half_reduction_resistance = 50.0;

    @Comment("Highest share of magic damage that magic resistance can remove, in %")
    public double max_reduction_percent = 80.0;

    /** Magic damage left after {@code magicResistance}; unchanged at 0 resistance and never above {@code damage}. */
    public float applyMagicResistance(float damage, double magicResistance) {
        if (magicResistance <= 0.0 || damage <= 0.0F) {
            return damage;
        }
        double reduction = magicResistance / (magicResistance + Math.max(half_reduction_resistance, 1.0E-6));
        reduction = Math.min(reduction, Math.max(0.0, Math.min(max_reduction_percent, 100.0)) / 100.0);
        return (float) (damage * (1.0 - reduction));
    }
}
