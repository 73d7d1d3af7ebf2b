// Stand-in for Spell Engine's SpellContainer: only what this project calls.
package net.spell_engine.api.spell;

import java.util.ArrayList;
import java.util.List;

/** The spells an item offers; a proxy container takes its spells from the equipped spell book. */
public class SpellContainer {
    public enum ContentType { MAGIC, ARCHERY }

    public ContentType content = ContentType.MAGIC;
    public boolean is_proxy = false;
    public String pool;
    public int max_spell_count = 0;
    public List<String> spell_ids = new ArrayList<>();

    public SpellContainer() {
    }

    public SpellContainer(ContentType content, boolean is_proxy, String pool, int max_spell_count, List<String> spell_ids) {
        this.content = content;
        this.is_proxy = is_proxy;
        this.pool = pool;
        this.max_spell_count = max_spell_count;
        this.spell_ids = spell_ids;
    }

    public boolean isUsable() {
        return spell_ids != null && !spell_ids.isEmpty();
    }
}
