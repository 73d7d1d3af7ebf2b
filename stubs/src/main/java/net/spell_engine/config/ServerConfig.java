// Stand-in for Spell Engine's ServerConfig: only what this project reads.
package net.spell_engine.config;

public class ServerConfig {
    public boolean spell_book_offhand = false;
}
