// Stand-in for Spell Engine's SpellRegistry: only what this project calls.
package net.spell_engine.internals;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_2960;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.SpellContainer;
import net.spell_power.api.SpellSchool;
import net.spell_power.api.SpellSchools;

/**
 * Spells and item spell containers as the data packs define them: data/<ns>/spells/<name>.json and
 * data/<ns>/spell_assignments/<item>.json on the class path, read when first asked for.
 */
public final class SpellRegistry {
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(SpellSchool.class, (JsonDeserializer<SpellSchool>) (json, type, context) -> school(json.getAsString()))
            .create();
    private static final Map<class_2960, Optional<Spell>> SPELLS = new HashMap<>();
    private static final Map<class_2960, Optional<SpellContainer>> CONTAINERS = new HashMap<>();

    private SpellRegistry() {
    }

    public static Spell getSpell(class_2960 spellId) {
        return SPELLS.computeIfAbsent(spellId, id -> read("data/" + id.method_12836() + "/spells/" + id.method_12832() + ".json", Spell.class)).orElse(null);
    }

    /** The container data assigns to the item {@code itemId}, or null. */
    public static SpellContainer containerForItem(class_2960 itemId) {
        return CONTAINERS.computeIfAbsent(itemId, id -> read("data/" + id.method_12836() + "/spell_assignments/" + id.method_12832() + ".json", SpellContainer.class)).orElse(null);
    }

    private static <T> Optional<T> read(String file, Class<T> type) {
        InputStream stream = SpellRegistry.class.getClassLoader().getResourceAsStream(file);
        if (stream == null) {
            return Optional.empty();
        }
        try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            return Optional.of(GSON.fromJson(reader, type));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static SpellSchool school(String name) {
        String path = name.contains(":") ? name.substring(name.indexOf(':') + 1) : name;
        for (SpellSchool school : new SpellSchool[] {SpellSchools.ARCANE, SpellSchools.FIRE, SpellSchools.FROST,
                SpellSchools.HEALING, SpellSchools.LIGHTNING, SpellSchools.SOUL}) {
            if (school.id.method_12832().equalsIgnoreCase(path)) {
                return school;
            }
        }
        return null;
    }
}
