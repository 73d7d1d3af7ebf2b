// Stand-in for Spell Engine's SpellRegistry: only what this project calls.
package net.spell_engine.internals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
    private static final Map<class_2960, Optional<Spell>> SPELLS = new HashMap<>();
    private static final Map<class_2960, Optional<SpellContainer>> CONTAINERS = new HashMap<>();

    private SpellRegistry() {
    }

    public static Spell getSpell(class_2960 spellId) {
        return SPELLS.computeIfAbsent(spellId, id -> read(id, "spells").map(SpellRegistry::spell)).orElse(null);
    }

    /** The container data assigns to the item {@code itemId}, or null. */
    public static SpellContainer containerForItem(class_2960 itemId) {
        return CONTAINERS.computeIfAbsent(itemId, id -> read(id, "spell_assignments").map(SpellRegistry::container)).orElse(null);
    }

    private static Optional<JsonObject> read(class_2960 id, String folder) {
        String file = "data/" + id.method_12836() + "/" + folder + "/" + id.method_12832() + ".json";
        InputStream stream = SpellRegistry.class.getClassLoader().getResourceAsStream(file);
        if (stream == null) {
            return Optional.empty();
        }
        try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            return Optional.of(JsonParser.parseReader(reader).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Spell spell(JsonObject json) {
        Spell spell = new Spell();
        if (json.has("school")) {
            spell.school = school(json.get("school").getAsString());
        }
        if (json.has("range")) {
            spell.range = json.get("range").getAsFloat();
        }
        return spell;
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

    private static SpellContainer container(JsonObject json) {
        SpellContainer container = new SpellContainer();
        if (json.has("content")) {
            container.content = SpellContainer.ContentType.valueOf(json.get("content").getAsString());
        }
        if (json.has("is_proxy")) {
            container.is_proxy = json.get("is_proxy").getAsBoolean();
        }
        if (json.has("pool")) {
            container.pool = json.get("pool").getAsString();
        }
        if (json.has("max_spell_count")) {
            container.max_spell_count = json.get("max_spell_count").getAsInt();
        }
        if (json.has("spell_ids")) {
            json.getAsJsonArray("spell_ids").forEach(id -> container.spell_ids.add(id.getAsString()));
        }
        return container;
    }
}
