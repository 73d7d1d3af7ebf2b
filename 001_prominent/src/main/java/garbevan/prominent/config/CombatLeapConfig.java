/*
 * Holds the combat leap settings and one write path that changes just the default leap multiplier
 * on disk. get() returns INSTANCE when it is set, otherwise a shared default object.
 * setDefaultLeapMultiplier sets the in-memory value first and then updates the file. If an entry
 * for the key is found, only its number is replaced in the text, so the rest of the file, comments
 * included, stays as it was; otherwise the whole object is written out as JSON.
 */
package garbevan.prominent.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import garbevan.necronomicon.api.config.v1.NecConfigAPI;
import garbevan.necronomicon.config.Comment;
import garbevan.necronomicon.config.Comments;
import garbevan.necronomicon.config.NecConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CombatLeapConfig {
    /**
     * Group 1 is the key, colon and spacing. Group 2 is a plain decimal with an optional minus
     * sign, fraction and exponent. Group 3 is trailing spaces and an optional comma. A value such
     * as NaN, or one with a leading plus, does not match and sends the call to the full rewrite.
     */
    private static final Pattern DEFAULT_LEAP_MULTIPLIER_PATTERN = Pattern.compile(
            "(?m)(\"default_leap_multiplier\"\\s*:\\s*)(-?(?:\\d+\\.\\d+|\\d+|\\.\\d+)(?:[eE][+-]?\\d+)?)(\\s*,?)"
    );
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final CombatLeapConfig FALLBACK = new CombatLeapConfig();

    @NecConfig
    public static CombatLeapConfig INSTANCE;

    public static String getFile() {
        return NecConfigAPI.getFile("prominent/combat_leap.json5");
    }

    public static CombatLeapConfig get() {
        return INSTANCE != null ? INSTANCE : FALLBACK;
    }

    public static void setDefaultLeapMultiplier(float multiplier) throws IOException {
        // When INSTANCE is null this is the shared FALLBACK, which is then installed as INSTANCE
        // below, so later get() calls see the new value.
        CombatLeapConfig config = get();
        config.default_leap_multiplier = multiplier;

        if (INSTANCE == null) {
            INSTANCE = config;
        }

        Path path = Path.of(getFile());
        Files.createDirectories(path.getParent());

        if (Files.exists(path)) {
            String existingConfig = Files.readString(path);
            Matcher matcher = DEFAULT_LEAP_MULTIPLIER_PATTERN.matcher(existingConfig);

            if (matcher.find()) {
                // For "default_leap_multiplier": 0.12, and a multiplier of 0.3f this gives
                // "default_leap_multiplier": 0.3, with the comma kept from group 3.
                // quoteReplacement keeps any $ or \ literal, and only the first match changes.
                String updatedLine = matcher.group(1) + multiplier + matcher.group(3);
                Files.writeString(path, matcher.replaceFirst(Matcher.quoteReplacement(updatedLine)));
                return;
            }
        }

        // Gson skips static fields, so only the instance settings are written; any hand-written
        // comments in an existing file are lost on this path.
        Files.writeString(path, GSON.toJson(get()));
    }

    @Comment("Master toggle for Better Combat leaping")
    public boolean enabled = true;

    @Comment("Base leap strength applied to every Better Combat swing")
    public float default_leap_multiplier = 0.12f;

    @Comments({
            @Comment("Caps extra horizontal speed added by the leap on top of current movement"),
            @Comment("Configured leap strengths above this value are still allowed in full")
    })
    public float max_horizontal_speed = 0.65f;

    @Comment("Optional vertical lift applied with each leap")
    public float vertical_boost = 0.0f;

    @Comments({
            @Comment("Legacy item-specific leap multipliers"),
            @Comment("Prefer using prominent/combat_leap_weapons.json5 or /combatleap weapon ... instead")
    })
    public List<WeaponDefinition> weapon_definitions = List.of();

    @Comments({
            @Comment("Animation-specific leap multipliers"),
            @Comment("item_id and item_tag are optional; leave both null to match that animation for any weapon")
    })
    public List<AnimationDefinition> animation_definitions = List.of();

    public static class WeaponDefinition {
        public String item_id;
        public String item_tag;
        public float multiplier = 1.0f;

        public WeaponDefinition() {
        }

        public WeaponDefinition(String item_id, float multiplier) {
            this.item_id = item_id;
            this.multiplier = multiplier;
        }

        public WeaponDefinition(String item_id, String item_tag, float multiplier) {
            this.item_id = item_id;
            this.item_tag = item_tag;
            this.multiplier = multiplier;
        }
    }

    public static class AnimationDefinition {
        public String item_id;
        public String item_tag;
        public String animation;
        public float multiplier = 1.0f;

        public AnimationDefinition() {
        }

        public AnimationDefinition(String item_id, String animation, float multiplier) {
            this.item_id = item_id;
            this.animation = animation;
            this.multiplier = multiplier;
        }

        public AnimationDefinition(String item_id, String item_tag, String animation, float multiplier) {
            this.item_id = item_id;
            this.item_tag = item_tag;
            this.animation = animation;
            this.multiplier = multiplier;
        }
    }
}
