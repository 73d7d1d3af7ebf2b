// Stand-in for Spell Engine's SpellEngineMod: its config and its start (the server's cast receivers).
package net.spell_engine;

import net.fabricmc.api.ModInitializer;
import net.spell_engine.config.ServerConfig;
import net.spell_engine.network.ServerNetwork;

public class SpellEngineMod implements ModInitializer {
    public static ServerConfig config = new ServerConfig();

    @Override
    public void onInitialize() {
        ServerNetwork.initializeHandlers();
    }
}
