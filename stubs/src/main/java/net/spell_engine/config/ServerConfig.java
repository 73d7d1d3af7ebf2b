// Stand-in for Spell Engine's server config: only what this project calls.
package net.spell_engine.config;

public class ServerConfig {
    /** Whether a spell book in the off hand counts as equipped. */
    public boolean spell_book_offhand = false;
}
