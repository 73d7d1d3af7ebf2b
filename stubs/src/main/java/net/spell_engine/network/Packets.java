// Stand-in for Spell Engine's Packets: only what this project calls.
package net.spell_engine.network;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import net.minecraft.class_2960;

public class Packets {
    /** Server to client: the player's cast has ended on the server, so his client ends it too. */
    public static final class_2960 CAST_CLEARED = new class_2960("spell_engine", "cast_cleared");

    /** Client to server: the player starts casting a spell. */
    public record SpellCastSync(class_2960 spellId) {
        public static final class_2960 ID = new class_2960("spell_engine", "cast_sync");

        public class_2540 write() {
            class_2540 buf = PacketByteBufs.create();
            buf.method_10814(spellId.toString());
            return buf;
        }

        public static SpellCastSync read(class_2540 buf) {
            return new SpellCastSync(new class_2960(buf.method_10800(32767)));
        }
    }

    /** Client to server: the player releases the spell he is casting. */
    public record SpellRequest(class_2960 spellId) {
        public static final class_2960 ID = new class_2960("spell_engine", "spell_request");

        public class_2540 write() {
            class_2540 buf = PacketByteBufs.create();
            buf.method_10814(spellId.toString());
            return buf;
        }

        public static SpellRequest read(class_2540 buf) {
            return new SpellRequest(new class_2960(buf.method_10800(32767)));
        }
    }
}
