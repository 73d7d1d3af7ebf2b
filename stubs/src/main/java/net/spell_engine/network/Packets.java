// Stand-in for Spell Engine's Packets: only what this project calls.
package net.spell_engine.network;

import net.minecraft.class_2960;

public class Packets {
    public record SpellCastSync(class_2960 spellId) {
    }

    public record SpellRequest(class_2960 spellId) {
    }
}
