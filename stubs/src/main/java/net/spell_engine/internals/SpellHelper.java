// Stand-in for Spell Engine's SpellHelper: only what this project calls.
package net.spell_engine.internals;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.spell_engine.api.event.CombatEvents;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.SpellInfo;
import net.spell_engine.internals.casting.SpellCast;

public final class SpellHelper {
    private SpellHelper() {
    }

    public static class ImpactContext {
    }

    /** Performs a known spell at its targets and tells the SPELL_CAST listeners; the spell's effects are its data's (not modelled). */
    public static void performSpell(class_1937 world, class_1657 player, class_2960 spellId, List<class_1297> targets,
            SpellCast.Action action, float progress) {
        Spell spell = SpellRegistry.getSpell(spellId);
        if (spell == null || world.method_8608()) {
            return;
        }
        CombatEvents.SpellCast.Args args = new CombatEvents.SpellCast.Args(player, new SpellInfo(spell, spellId), targets, action, progress);
        CombatEvents.SPELL_CAST.invoke(listener -> listener.onSpellCast(args));
    }
}
