// Stand-in for Spell Engine's SpellCooldownManager: only what this project calls.
package net.spell_engine.internals;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;

/** A caster's spell cooldowns: per spell, the tick it started and the tick it ends, counted by update(). */
public class SpellCooldownManager {
    private final Map<class_2960, Entry> entries = new HashMap<>();
    private int tick;

    public boolean isCoolingDown(class_2960 spell) {
        Entry entry = entries.get(spell);
        return entry != null && entry.endTick > tick;
    }

    public void set(class_2960 spell, int duration) {
        entries.put(spell, new Entry(tick, tick + duration));
    }

    public void remove(class_2960 spell) {
        entries.remove(spell);
    }

    public void update() {
        tick++;
        entries.values().removeIf(entry -> entry.endTick <= tick);
    }

    static class Entry {
        private final int startTick;
        private final int endTick;

        Entry(int startTick, int endTick) {
            this.startTick = startTick;
            this.endTick = endTick;
        }
    }
}
