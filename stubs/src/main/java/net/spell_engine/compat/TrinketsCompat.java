// Stand-in for Spell Engine's TrinketsCompat: Trinkets is not installed here, so it is disabled and the slot is empty.
package net.spell_engine.compat;

import net.minecraft.class_1657;
import net.minecraft.class_1799;

public class TrinketsCompat {
    public static boolean isEnabled() {
        return false;
    }

    public static class_1799 getSpellBookStack(class_1657 player) {
        return class_1799.field_8037;
    }
}
