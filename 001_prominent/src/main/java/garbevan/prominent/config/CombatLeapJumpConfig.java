/*
 * Keeps per-item and per-tag jump velocities and lets callers add or replace one entry, saving the
 * whole list each time. putItemDefinition and putTagDefinition turn their key into a string and
 * pass it to upsert with the other key null, so an item entry and a tag entry never share a key.
 * upsert works on the live INSTANCE, creating one when absent. It updates the first entry whose
 * normalized keys match, or appends a new one, and then rewrites the file.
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

public class CombatLeapJumpConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final CombatLeapJumpConfig FALLBACK = new CombatLeapJumpConfig();

    @NecConfig
    public static CombatLeapJumpConfig INSTANCE;

    public static String getFile() {
        return NecConfigAPI.getFile("prominent/combat_leap_jumps.json5");
    }

    public static CombatLeapJumpConfig get() {
        return INSTANCE != null ? INSTANCE : FALLBACK;
    }

    public static void putItemDefinition(class_2960 itemId, float velocity) throws IOException {
        upsert(itemId.toString(), null, velocity);
    }

    public static void putTagDefinition(class_2960 itemTag, float velocity) throws IOException {
        upsert(null, itemTag.toString(), velocity);
    }

    private static void upsert(@Nullable String itemId, @Nullable String itemTag, float velocity) throws IOException {
        CombatLeapJumpConfig config = getMutable();
        // The copy is needed because jump_definitions starts as List.of() and is stored back
        // through List.copyOf, and both are unmodifiable. The entries are shared, so an in-place
        // edit below changes the saved config without reassigning the list.
        List<JumpDefinition> definitions = new ArrayList<>(config.jump_definitions);

        for (JumpDefinition definition : definitions) {
            if (matchesDefinitionKey(definition, itemId, itemTag)) {
                // Writing the caller's keys back replaces stored spacing: a stored item_id of "
                // a:b " matches "a:b" and is saved as "a:b". Later duplicates with the same key
                // are left untouched.
                definition.item_id = itemId;
                definition.item_tag = itemTag;
                definition.velocity = velocity;
                save(config);
                return;
            }
        }

        definitions.add(new JumpDefinition(itemId, itemTag, velocity));
        config.jump_definitions = List.copyOf(definitions);
        save(config);
    }

    private static CombatLeapJumpConfig getMutable() {
        // A new object is built rather than reusing FALLBACK, so FALLBACK keeps its defaults.
        CombatLeapJumpConfig config = INSTANCE != null ? INSTANCE : new CombatLeapJumpConfig();
        INSTANCE = config;
        return config;
    }

    private static boolean matchesDefinitionKey(JumpDefinition definition, @Nullable String itemId, @Nullable String itemTag) {
        return Objects.equals(normalize(definition.item_id), normalize(itemId))
                && Objects.equals(normalize(definition.item_tag), normalize(itemTag));
    }

    private static void save(CombatLeapJumpConfig config) throws IOException {
        Path path = Path.of(getFile());
        Files.createDirectories(path.getParent());
        Files.writeString(path, GSON.toJson(config));
    }

    /**
     * Trims the value and treats blank as null, so "", "  " and null all compare as the same
     * missing key.
     */
    private static @Nullable String normalize(@Nullable String value) {
        if (value == null) {
            return null;
        }

        String normalized = value.trim();
        return normalized.isEmpty() ? null : normalized;
    }

    @Comments({
            @Comment("Item and item-tag specific jump velocities applied on combat leap"),
            @Comment("Prefer editing this through /combatleap jump held|item|tag in game")
    })
    public List<JumpDefinition> jump_definitions = List.of();

    public static class JumpDefinition {
        public String item_id;
        public String item_tag;
        public float velocity = 0.42f;

        public JumpDefinition() {
        }

        public JumpDefinition(@Nullable String item_id, @Nullable String item_tag, float velocity) {
            this.item_id = item_id;
            this.item_tag = item_tag;
            this.velocity = velocity;
        }
    }
}
