/*
 * Stores leap multipliers keyed by item or by item tag, and adds or overwrites one entry per call,
 * rewriting the whole file after each change. The two public put methods pass their key to upsert
 * as a string and leave the other key null. upsert takes the live INSTANCE, making one if needed.
 * It changes the first entry with equal normalized keys or appends a new entry, and then saves.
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
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.class_2960;

import org.jetbrains.annotations.Nullable;

public class CombatLeapWeaponConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final CombatLeapWeaponConfig FALLBACK = new CombatLeapWeaponConfig();

    @NecConfig
    public static CombatLeapWeaponConfig INSTANCE;

    public static String getFile() {
        return NecConfigAPI.getFile("prominent/combat_leap_weapons.json5");
    }

    public static CombatLeapWeaponConfig get() {
        return INSTANCE != null ? INSTANCE : FALLBACK;
    }

    public static void putItemDefinition(class_2960 itemId, float multiplier) throws IOException {
        upsert(itemId.toString(), null, multiplier);
    }

    public static void putTagDefinition(class_2960 itemTag, float multiplier) throws IOException {
        upsert(null, itemTag.toString(), multiplier);
    }

    private static void upsert(@Nullable String itemId, @Nullable String itemTag, float multiplier) throws IOException {
        CombatLeapWeaponConfig config = getMutable();
        // weapon_definitions may be unmodifiable, since it starts as List.of() and is replaced
        // with List.copyOf, so changes go into this copy. Matched entries are the same objects as
        // in the config, so editing one in place needs no list swap.
        List<WeaponDefinition> definitions = new ArrayList<>(config.weapon_definitions);

        for (WeaponDefinition definition : definitions) {
            if (matchesDefinitionKey(definition, itemId, itemTag)) {
                // Both keys are reset to the caller's values, so an entry stored with padding,
                // such as " a:b ", is saved trimmed; only the first match is changed.
                definition.item_id = itemId;
                definition.item_tag = itemTag;
                definition.multiplier = multiplier;
                save(config);
                return;
            }
        }

        definitions.add(new WeaponDefinition(itemId, itemTag, multiplier));
        config.weapon_definitions = List.copyOf(definitions);
        save(config);
    }

    private static CombatLeapWeaponConfig getMutable() {
        // A fresh object, not FALLBACK, becomes INSTANCE, so the shared default keeps its values.
        CombatLeapWeaponConfig config = INSTANCE != null ? INSTANCE : new CombatLeapWeaponConfig();
        INSTANCE = config;
        return config;
    }

    private static boolean matchesDefinitionKey(WeaponDefinition definition, @Nullable String itemId, @Nullable String itemTag) {
        return Objects.equals(normalize(definition.item_id), normalize(itemId))
                && Objects.equals(normalize(definition.item_tag), normalize(itemTag));
    }

    private static void save(CombatLeapWeaponConfig config) throws IOException {
        Path path = Path.of(getFile());
        Files.createDirectories(path.getParent());
        // Gson omits null fields by default, so item entries are written without item_tag and tag
        // entries without item_id; text comments in the file do not survive.
        Files.writeString(path, GSON.toJson(config));
    }

    private static @Nullable String normalize(@Nullable String value) {
        if (value == null) {
            return null;
        }

        String normalized = value.trim();
        return normalized.isEmpty() ? null : normalized;
    }

    @Comments({
            @Comment("Item and item-tag specific leap multipliers"),
            @Comment("Prefer editing this through /combatleap weapon held|item|tag in game")
    })
    public List<WeaponDefinition> weapon_definitions = List.of();

    public static class WeaponDefinition {
        public String item_id;
        public String item_tag;
        public float multiplier = 1.0f;

        public WeaponDefinition() {
        }

        public WeaponDefinition(@Nullable String item_id, @Nullable String item_tag, float multiplier) {
            this.item_id = item_id;
            this.item_tag = item_tag;
            this.multiplier = multiplier;
        }
    }
}
