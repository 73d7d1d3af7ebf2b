// Stand-in for Spell Engine's SpellHotbar (mixin target): only what this project calls.
package net.spell_engine.client.input;

import net.minecraft.class_2960;
import net.minecraft.class_315;
import net.minecraft.class_746;
import net.spell_engine.api.spell.SpellContainer;
import net.spell_engine.internals.SpellContainerHelper;

public class SpellHotbar {
    public static final SpellHotbar INSTANCE = new SpellHotbar();

    /** The spell the use key casts: the first spell of the held item's container, or null when it has none. */
    public Handle handle(class_746 player, class_315 options) {
        SpellContainer container = SpellContainerHelper.getEquipped(player.method_6047(), player);
        if (container == null || !container.isUsable()) {
            return null;
        }
        return new Handle(new class_2960(container.spell_ids.get(0)));
    }

    public record Handle(class_2960 spellId) {
    }
}
