package garbevan.prominent.spells.weapon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import net.fabricmc.loader.launch.Host;
import net.minecraft.class_1753;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.spell_engine.SpellEngineMod;
import net.spell_engine.api.spell.SpellContainer;
import net.spell_engine.internals.SpellContainerHelper;
import org.junit.jupiter.api.Test;

class DefaultWeaponSpellsTest {
    @Test
    void heldBowGetsItsRuleSpellsUnlessASpellbookIsEquipped() {
        Host host = new Host();
        host.start();
        class_3222 player = host.player;
        class_1792 bow = class_2378.method_10230(class_7923.field_41178, new class_2960("prominent_test", "bow"), new class_1753(new class_1792.class_1793()));
        class_1792 book = class_2378.method_10230(class_7923.field_41178, new class_2960("prominent_test", "archery_book"), new class_1792(new class_1792.class_1793()));
        class_1799 held = new class_1799(bow, 1);

        SpellContainer container = SpellContainerHelper.getEquipped(held, player);
        assertEquals(SpellContainer.ContentType.ARCHERY, container.content);
        assertEquals(List.of("archers:power_shot", "archers:barrage"), container.spell_ids);
        assertNull(DefaultWeaponSpells.resolve(held, player, container), "a usable container is kept");

        SpellEngineMod.config.spell_book_offhand = true;
        try {
            player.method_31548().method_5447(40, new class_1799(book, 1));
            assertEquals(List.of("archers:arrow_rain"), SpellContainerHelper.getEquipped(held, player).spell_ids);
        } finally {
            SpellEngineMod.config.spell_book_offhand = false;
            player.method_31548().method_5447(40, class_1799.field_8037);
        }
    }
}
