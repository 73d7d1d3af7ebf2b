// Stand-in for Spell Engine's SpellEngineMod: only what this project reads.
package net.spell_engine;

import net.spell_engine.config.ServerConfig;

public class SpellEngineMod {
    public static ServerConfig config = new ServerConfig();
}
