package garbevan.prominent.config;

import garbevan.necronomicon.api.config.v1.NecConfigAPI;
import garbevan.necronomicon.config.Comment;
import garbevan.necronomicon.config.NecConfig;

import java.util.ArrayList;
import java.util.List;

public class ItemLevels {
    private static final ItemLevels FALLBACK = new ItemLevels();

    @NecConfig
    public static ItemLevels INSTANCE;

    public static String getFile() {
        return NecConfigAPI.getFile("prominent/item_levels.json5");
    }

    public static void register() {
        NecConfigAPI.registerConfig(ItemLevels.class);
    }

    public static ItemLevels get() {
        return INSTANCE != null ? INSTANCE : FALLBACK;
    }

    @Comment("Items that can only be used from a player level on")
    public List<ItemDefinition> items = new ArrayList<>();

    public static class ItemDefinition {
        public String item_id;
        public int level;
    }
}
