// Stand-in for Spell Engine's SpellHotbar (mixin target): only what this project calls.
package net.spell_engine.client.input;

public class SpellHotbar {
    public static class Handle {
    }
}
