// Stand-in for Spell Engine's SpellHelper: only what this project calls.
package net.spell_engine.internals;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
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

    /** A spell's cast time in ticks. */
    public static int castTicks(Spell spell) {
        return Math.round(spell.cast.duration * 20);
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

    public static boolean performImpacts(class_1937 world, class_1309 caster, class_1297 target, class_1297 aoeSource,
            SpellInfo spellInfo, ImpactContext context) {
        return performImpacts(world, caster, target, aoeSource, spellInfo, context, true);
    }

    /** Each of the spell's impacts on the target; true when any of them landed. The area source and target tracking are not modelled. */
    public static boolean performImpacts(class_1937 world, class_1309 caster, class_1297 target, class_1297 aoeSource,
            SpellInfo spellInfo, ImpactContext context, boolean trackTargets) {
        Collection<class_1297> trackers = new ArrayList<>();
        boolean performed = false;
        for (Spell.Impact impact : spellInfo.spell().impact) {
            performed |= performImpact(world, caster, target, spellInfo, impact, context, trackers);
        }
        return performed;
    }

    /** Damages or heals the target by the caster's power in the spell's school times the impact's coefficient. */
    private static boolean performImpact(class_1937 world, class_1309 caster, class_1297 target, SpellInfo spellInfo,
            Spell.Impact impact, ImpactContext context, Collection<class_1297> trackers) {
        if (!target.method_5805() || impact.action.type == null) {
            return false;
        }
        double power = caster.method_26825(spellInfo.spell().school.attribute);
        switch (impact.action.type) {
            case DAMAGE -> {
                class_1282 source = caster.method_48923().method_48796(spellInfo.spell().school.damageType, caster);
                return target.method_5643(source, (float) (power * impact.action.damage.spell_power_coefficient));
            }
            case HEAL -> {
                if (target instanceof class_1309 living) {
                    living.method_6025((float) (power * impact.action.heal.spell_power_coefficient));
                    return true;
                }
                return false;
            }
        }
        return false;
    }
}
