// Stand-in for Spell Engine's Trinkets compatibility: only what this project calls.
package net.spell_engine.compat;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

/** The spell book slot of Trinkets; Trinkets is not among the loaded mods here, so the slot is empty. */
public final class TrinketsCompat {
    private TrinketsCompat() {
    }

    public static boolean isEnabled() {
        return FabricLoader.getInstance().isModLoaded("trinkets");
    }

    public static class_1799 getSpellBookStack(class_1657 player) {
        return class_1799.field_8037;
    }
}
