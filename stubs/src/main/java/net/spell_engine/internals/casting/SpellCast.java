// Stand-in for Spell Engine's SpellCast: only what this project calls.
package net.spell_engine.internals.casting;

import net.minecraft.class_2960;
import net.spell_engine.api.spell.Spell;

public class SpellCast {
    public enum Action { CHANNEL, RELEASE }

    /** A cast in progress. */
    public record Process(class_2960 id, Spell spell) {
    }
}
