// Stand-in for Spell Engine's SpellCastSyncHelper: only what this project calls.
package net.spell_engine.internals;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1657;
import net.minecraft.class_3222;
import net.spell_engine.internals.casting.SpellCasterEntity;
import net.spell_engine.network.Packets;

public final class SpellCastSyncHelper {
    private SpellCastSyncHelper() {
    }

    /** Ends the player's cast in progress, on the server and on his client. */
    public static void clearCasting(class_1657 player) {
        if (player instanceof SpellCasterEntity caster) {
            caster.setSpellCastProcess(null);
        }
        if (player instanceof class_3222 serverPlayer) {
            ServerPlayNetworking.send(serverPlayer, Packets.CAST_CLEARED, PacketByteBufs.create());
        }
    }
}
