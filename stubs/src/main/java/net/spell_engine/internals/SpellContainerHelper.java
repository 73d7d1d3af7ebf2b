// Stand-in for Spell Engine's SpellContainerHelper: only what this project calls.
package net.spell_engine.internals;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_7923;
import net.spell_engine.SpellEngineMod;
import net.spell_engine.api.spell.SpellContainer;
import net.spell_engine.compat.TrinketsCompat;

public final class SpellContainerHelper {
    private SpellContainerHelper() {
    }

    /** The container of a held item; a proxy container is merged with the equipped spell book. */
    public static SpellContainer getEquipped(class_1799 heldItemStack, class_1657 player) {
        SpellContainer container = containerFromItemStack(heldItemStack);
        if (container != null && container.is_proxy) {
            return getEquipped(container, player);
        }
        return container;
    }

    /** A proxy container's own spells followed by those of the equipped spell book of the same content type. */
    public static SpellContainer getEquipped(SpellContainer proxyContainer, class_1657 player) {
        if (proxyContainer == null || !proxyContainer.is_proxy) {
            return proxyContainer;
        }
        List<String> spellIds = new ArrayList<>(proxyContainer.spell_ids);
        SpellContainer book = containerFromItemStack(equippedSpellBook(player));
        if (book != null && !book.is_proxy && book.content == proxyContainer.content) {
            for (String id : book.spell_ids) {
                if (!spellIds.contains(id)) {
                    spellIds.add(id);
                }
            }
        }
        return new SpellContainer(proxyContainer.content, false, null, 0, spellIds);
    }

    public static SpellContainer containerFromItemStack(class_1799 itemStack) {
        if (itemStack == null || itemStack.method_7960()) {
            return null;
        }
        return SpellRegistry.containerForItem(class_7923.field_41178.method_10221(itemStack.method_7909()));
    }

    private static class_1799 equippedSpellBook(class_1657 player) {
        if (TrinketsCompat.isEnabled()) {
            return TrinketsCompat.getSpellBookStack(player);
        }
        if (SpellEngineMod.config != null && SpellEngineMod.config.spell_book_offhand) {
            return player.method_6079();
        }
        return class_1799.field_8037;
    }
}
