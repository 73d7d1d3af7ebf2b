// Stand-in for Spell Engine's SpellTooltip (mixin target): only what this project calls.
package net.spell_engine.client.gui;

public class SpellTooltip {
}
