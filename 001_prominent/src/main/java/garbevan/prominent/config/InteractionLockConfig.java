package garbevan.prominent.config;

import garbevan.necronomicon.api.config.v1.NecConfigAPI;
import garbevan.necronomicon.config.Comment;
import garbevan.necronomicon.config.NecConfig;

import java.util.ArrayList;
import java.util.List;

public class InteractionLockConfig {
    private static final InteractionLockConfig FALLBACK = new InteractionLockConfig();

    @NecConfig
    public static InteractionLockConfig INSTANCE;

    public static String getFile() {
        return NecConfigAPI.getFile("prominent/interaction_lock.json5");
    }

    public static void register() {
        NecConfigAPI.registerConfig(InteractionLockConfig.class);
    }

    public static InteractionLockConfig get() {
        return INSTANCE != null ? INSTANCE : FALLBACK;
    }

    @Comment("Dimensions in which survival players cannot use items or blocks, but the ones listed below")
    public List<String> locked_dimensions = new ArrayList<>();

    @Comment("Item ids still usable in locked dimensions")
    public List<String> interactable_items = new ArrayList<>();

    @Comment("Block ids still usable in locked dimensions")
    public List<String> interactable_blocks = new ArrayList<>();
}
