/*
 * Holds the Forge Guard set's stack-based armor and damage reduction numbers under the key
 * "forge_guard". get returns the @NecConfig INSTANCE or, while it is null, a fallback with these
 * defaults.
 */
package garbevan.prominent.config.armorsets;

import garbevan.necronomicon.api.config.v1.NecConfigAPI;
import garbevan.necronomicon.config.Comment;
import garbevan.necronomicon.config.NecConfig;

/**
 * Balance tuning for the Forge Guard set.
 */
public class ForgeGuardSetConfig {
    private static final ForgeGuardSetConfig FALLBACK = new ForgeGuardSetConfig();

    @NecConfig
    public static ForgeGuardSetConfig INSTANCE;

    public static String getFile() {
        return PrimordialArmorSetConfigs.file("forge_guard");
    }

    public static void register() {
        NecConfigAPI.registerConfig(ForgeGuardSetConfig.class);
    }

    public static ForgeGuardSetConfig get() {
        return INSTANCE != null ? INSTANCE : FALLBACK;
    }

    @Comment("Molten Plating (2p): bonus armor in % per stack gained when dealing fire damage")
    public double molten_plating_armor_percent_per_stack = 5.0;

    /**
     * Together with 5% per stack, the cap of 5 stacks limits the bonus armor to 25%.
     */
    @Comment("Molten Plating (2p): maximum armor stacks")
    public int molten_plating_max_stacks = 5;

    @Comment("Molten Plating (2p): stack duration in seconds (refreshed when a stack is gained)")
    public double molten_plating_duration_seconds = 10.0;

    @Comment("Inferno Bastion (4p): damage reduction in % per Bastion stack gained when shielding an ally")
    public double inferno_bastion_dr_percent_per_stack = 10.0;

    /**
     * Together with 10% per stack, the hard cap of 2 stacks limits damage reduction from Bastion
     * to 20%.
     */
    @Comment("Inferno Bastion (4p): maximum Bastion stacks (hard cap)")
    public int inferno_bastion_max_stacks = 2;

    @Comment("Inferno Bastion (4p): Bastion stack duration in seconds (refreshed when a stack is gained)")
    public double inferno_bastion_duration_seconds = 10.0;
}
