// Stand-in for Spell Engine's CombatEvents: only what this project calls.
package net.spell_engine.api.event;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.spell_engine.api.spell.SpellInfo;

public final class CombatEvents {
    /** Fired when a player channels or releases a spell (SpellHelper.performSpell). */
    public static final Event<SpellCast> SPELL_CAST = new Event<>();

    private CombatEvents() {
    }

    public interface SpellCast {
        record Args(class_1657 caster, SpellInfo spell, List<class_1297> targets,
                net.spell_engine.internals.casting.SpellCast.Action action, float progress) {
        }

        void onSpellCast(Args args);
    }
}
