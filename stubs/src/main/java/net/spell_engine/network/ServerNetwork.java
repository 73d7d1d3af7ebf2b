// Stand-in for Spell Engine's ServerNetwork (mixin target): only what this project calls.
package net.spell_engine.network;

public class ServerNetwork {
}
