// Stand-in for Spell Engine's SpellCast: only what this project calls.
package net.spell_engine.internals.casting;

import net.minecraft.class_2960;
import net.spell_engine.api.spell.Spell;

public class SpellCast {
    public enum Action { START, CHANNEL, RELEASE }

    /** A cast in progress: started at tick {@code startedAt} (of the side that keeps it), released after {@code length} ticks. */
    public record Process(class_2960 id, Spell spell, int length, int startedAt) {
    }
}
