// Stand-in for Spell Engine's SpellCasterEntity (what its mixin adds to players): only what this project calls.
package net.spell_engine.internals.casting;

import net.spell_engine.internals.SpellCooldownManager;

public interface SpellCasterEntity {
    SpellCooldownManager getCooldownManager();

    SpellCast.Process getSpellCastProcess();

    void setSpellCastProcess(SpellCast.Process process);
}
