// Stand-in for Spell Engine's SpellCasterClient: only what this project calls.
package net.spell_engine.internals.casting;

public interface SpellCasterClient {
    SpellCast.Process getSpellCastProcess();
}
