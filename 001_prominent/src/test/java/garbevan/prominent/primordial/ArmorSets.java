package garbevan.prominent.primordial;

import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/** Test armour pieces, tagged prominent:armor_sets/<set> by the test data, worn in a player's armour slots. */
final class ArmorSets {
    private static final String[] PIECES = {"helmet", "chestplate", "leggings", "boots"};
    private static final String[] SETS = {"warrior", "rogue", "paladin", "juggernaut", "blood_dk", "unholy_dk", "frost_mage"};

    static {
        // Every piece exists before the first tag lookup reads (and keeps) a set's tag.
        for (String set : SETS) {
            for (int i = 0; i < 4; i++) {
                piece(set, i);
            }
        }
    }

    private ArmorSets() {
    }

    static class_1792 piece(String set, int index) {
        class_2960 id = new class_2960("prominent_test", set + "_" + PIECES[index]);
        class_1792 item = class_7923.field_41178.method_10223(id);
        return item != null ? item : class_2378.method_10230(class_7923.field_41178, id, new class_1792(new class_1792.class_1793()));
    }

    /** Wears the first {@code pieces} pieces of the set (inventory slots 39 head down to 36 feet) and nothing else. */
    static void wear(class_1657 player, String set, int pieces) {
        for (int i = 0; i < 4; i++) {
            player.method_31548().method_5447(39 - i, i < pieces ? new class_1799(piece(set, i), 1) : class_1799.field_8037);
        }
    }
}
