package garbevan.prominent.config;

import garbevan.necronomicon.api.config.v1.NecConfigAPI;
import garbevan.necronomicon.config.Comment;
import garbevan.necronomicon.config.NecConfig;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2960;

import org.jetbrains.annotations.Nullable;

public class NametagSpellbookIconConfig {
    private static final NametagSpellbookIconConfig FALLBACK = new NametagSpellbookIconConfig();

    @NecConfig
    public static NametagSpellbookIconConfig INSTANCE;

    public static String getFile() {
        return NecConfigAPI.getFile("prominent/client/nametag_spellbook_icon.json5");
    }

    public static void register() {
        NecConfigAPI.registerConfig(NametagSpellbookIconConfig.class);
    }

    public static NametagSpellbookIconConfig get() {
        return INSTANCE != null ? INSTANCE : FALLBACK;
    }

    @Comment("Show the class line (equipped spellbook icon) under player nametags")
    public boolean enabled = true;

    @Comment("Show the player's level plate at the left edge of the nametag")
    public boolean show_level_plate = true;

    @Comment("Texture shown when the player has no spellbook equipped")
    public String no_spellbook_texture = "prominent:textures/icon/class/no_class.png";

    @Comment("Per-spellbook textures: { \"<spellbook item id>\": \"<texture id>\" }")
    public Map<String, String> custom_textures = new LinkedHashMap<>();

    /** The configured no-spellbook texture; null when it is blank or not a valid id. */
    @Nullable
    public static class_2960 noSpellbookTexture() {
        return parse(get().no_spellbook_texture);
    }

    /** The configured texture for {@code spellbookItemId}; null when none is set. */
    @Nullable
    public static class_2960 customTexture(class_2960 spellbookItemId) {
        Map<String, String> textures = get().custom_textures;
        if (textures == null || spellbookItemId == null) {
            return null;
        }
        return parse(textures.get(spellbookItemId.toString()));
    }

    @Nullable
    private static class_2960 parse(@Nullable String raw) {
        if (raw == null || raw.isBlank()) {
            return null;
        }
        try {
            return new class_2960(raw.trim());
        } catch (RuntimeException ignored) {
            return null;
        }
    }
}
