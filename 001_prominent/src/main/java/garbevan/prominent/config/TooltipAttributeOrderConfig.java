/*
 * Stores the client's choices for how attribute modifier lines are ordered in tooltips: one on/off
 * switch and one integer priority for each group of lines. register must run before the config is
 * used, and it creates the folder that getFile points into before it hands the class to
 * NecConfigAPI. get returns the @NecConfig INSTANCE once it is set and otherwise returns a private
 * fallback that holds the field defaults, so callers never receive null.
 */
package garbevan.prominent.config;

import garbevan.necronomicon.api.config.v1.NecConfigAPI;
import garbevan.necronomicon.config.Comment;
import garbevan.necronomicon.config.Comments;
import garbevan.necronomicon.config.NecConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Client-side tooltip sorting preferences stored under Necronomicon's config root and loaded
 * through the Necronomicon config loader.
 */
public class TooltipAttributeOrderConfig {
    /**
     * Built once from the field initializers and returned by get while INSTANCE is still null.
     */
    private static final TooltipAttributeOrderConfig FALLBACK = new TooltipAttributeOrderConfig();

    @NecConfig
    public static TooltipAttributeOrderConfig INSTANCE;

    public static String getFile() {
        // The relative path is resolved under Necronomicon's config root, and
        // ensureParentDirectoryExists parses this same string to find the folder it creates.
        return NecConfigAPI.getFile("prominent/client/attribute_tooltip_order.json5");
    }

    public static void register() {
        ensureParentDirectoryExists();
        NecConfigAPI.registerConfig(TooltipAttributeOrderConfig.class);
    }

    public static TooltipAttributeOrderConfig get() {
        return INSTANCE != null ? INSTANCE : FALLBACK;
    }

    @Comment("Master toggle for client-side attribute modifier tooltip reordering")
    public boolean enabled = true;

    /**
     * With the defaults, armor (0) sorts above spell power (2), spell crit (3), generic (4) and
     * other (5), and no field uses 1.
     */
    @Comments({
        @Comment("Lower numbers appear higher in the tooltip"),
        @Comment("Max health is always forced to the bottom and does not use these priorities")
    })
    public int armor_priority = 0;
    @Comment("Priority for spell school attributes like fire, frost, arcane, soul, healing, and lightning")
    public int spell_power_priority = 2;
    @Comment("Priority for spell critical chance and spell critical damage")
    public int spell_critical_priority = 3;
    @Comment("Priority for generic combat and mobility attributes like attack damage, attack speed, and movement speed")
    public int generic_priority = 4;
    @Comment("Priority for any other recognized attribute modifier line")
    public int other_priority = 5;

    private static void ensureParentDirectoryExists() {
        Path parent = Path.of(getFile()).getParent();
        // getParent gives null when the path has no folder part, and then there is nothing to
        // create.
        if (parent == null) {
            return;
        }

        try {
            // createDirectories does not fail when the folder already exists, so calling register
            // more than once is harmless.
            Files.createDirectories(parent);
        } catch (IOException exception) {
            // The unchecked rethrow stops register before registerConfig is reached.
            throw new RuntimeException("Failed to create tooltip attribute order config directory: " + parent, exception);
        }
    }
}
