package garbevan.prominent.config;

import garbevan.necronomicon.api.config.v1.NecConfigAPI;
import garbevan.necronomicon.config.Comment;
import garbevan.necronomicon.config.NecConfig;

import java.util.ArrayList;
import java.util.List;

public class FtbQuestsCompatConfig {
    private static final FtbQuestsCompatConfig FALLBACK = new FtbQuestsCompatConfig();

    @NecConfig
    public static FtbQuestsCompatConfig INSTANCE;

    public static String getFile() {
        return NecConfigAPI.getFile("prominent/client/ftbquests.json5");
    }

    public static void register() {
        NecConfigAPI.registerConfig(FtbQuestsCompatConfig.class);
    }

    public static FtbQuestsCompatConfig get() {
        return INSTANCE != null ? INSTANCE : FALLBACK;
    }

    @Comment("Opacity of the quest screen background, 0 to 1 (0 = not drawn)")
    public float background_opacity = 1.0F;

    @Comment("Scale of the background tiles")
    public float background_scale = 1.0F;

    @Comment("Horizontal offset of the background tiles in pixels")
    public float background_offset_x = 0.0F;

    @Comment("Vertical offset of the background tiles in pixels")
    public float background_offset_y = 0.0F;

    @Comment("Also draw the background behind the chapter and quest sidebars")
    public boolean affect_sidebars = true;

    @Comment("Background texture used when no category background matches")
    public String default_background = "prominent:textures/ftbquests/backgrounds/default.png";

    @Comment("Per-chapter backgrounds: { \"category_id\": \"<chapter file name or id>\", \"image\": \"<texture id>\" }")
    public List<CategoryBackground> category_backgrounds = new ArrayList<>();

    public static class CategoryBackground {
        public String category_id;
        public String image;
    }
}
