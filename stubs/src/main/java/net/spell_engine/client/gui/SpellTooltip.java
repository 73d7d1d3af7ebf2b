// Stand-in for Spell Engine's SpellTooltip (mixin target): only what this project calls.
package net.spell_engine.client.gui;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.spell_engine.api.spell.SpellContainer;
import net.spell_engine.internals.SpellContainerHelper;

public class SpellTooltip {
    /** Adds the name of each spell the item's container holds to its tooltip. */
    public static void addSpellInfo(class_1799 itemStack, List<class_2561> text) {
        SpellContainer container = SpellContainerHelper.containerFromItemStack(itemStack);
        if (container == null) {
            return;
        }
        for (String spellId : container.spell_ids) {
            class_2960 id = new class_2960(spellId);
            text.add(class_2561.method_43471("spell." + id.method_12836() + "." + id.method_12832() + ".name"));
        }
    }
}
