package garbevan.prominent.config;

import garbevan.necronomicon.api.config.v1.NecConfigAPI;
import garbevan.necronomicon.config.Comment;
import garbevan.necronomicon.config.NecConfig;

import java.util.ArrayList;
import java.util.List;

public class BossLevels {
    private static final BossLevels FALLBACK = new BossLevels();

    @NecConfig
    public static BossLevels INSTANCE;

    public static String getFile() {
        return NecConfigAPI.getFile("prominent/boss_levels.json5");
    }

    public static void register() {
        NecConfigAPI.registerConfig(BossLevels.class);
    }

    public static BossLevels get() {
        return INSTANCE != null ? INSTANCE : FALLBACK;
    }

    @Comment("Bosses with a level: players below it deal less damage, or none with hard_requirement")
    public List<BossDefinition> bosses = new ArrayList<>();

    public static class BossDefinition {
        public String boss_id;
        public int level;
        public boolean hard_requirement;
    }
}
