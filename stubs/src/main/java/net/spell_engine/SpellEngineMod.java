// Stand-in for Spell Engine's main class: only what this project calls.
package net.spell_engine;

import net.spell_engine.config.ServerConfig;

public class SpellEngineMod {
    public static ServerConfig config = new ServerConfig();
}
