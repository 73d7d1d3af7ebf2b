// Stand-in for Spell Engine's SpellCastSyncHelper: only what this project calls.
package net.spell_engine.internals;

import net.minecraft.class_1657;
import net.spell_engine.internals.casting.SpellCasterEntity;

public final class SpellCastSyncHelper {
    private SpellCastSyncHelper() {
    }

    /** Ends the player's cast in progress. */
    public static void clearCasting(class_1657 player) {
        if (player instanceof SpellCasterEntity caster) {
            caster.setSpellCastProcess(null);
        }
    }
}
