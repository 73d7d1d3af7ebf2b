// Stand-in for Spell Engine's client start and casting: the use key casts the held item's spell, released when its cast time has passed.
package net.spell_engine.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.client.input.SpellHotbar;
import net.spell_engine.internals.SpellHelper;
import net.spell_engine.internals.SpellRegistry;
import net.spell_engine.internals.casting.SpellCast;
import net.spell_engine.network.Packets;

public class SpellEngineClient implements ClientModInitializer {
    /** Client ticks so far: a cast's start and progress are counted in them. */
    private static int ticks;

    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(Packets.CAST_CLEARED, (client, handler, buf, responseSender) -> {
            if (client.field_1724 != null) {
                client.field_1724.setSpellCastProcess(null);
            }
        });
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            ticks++;
            class_746 player = client.field_1724;
            SpellCast.Process process = player == null ? null : player.getSpellCastProcess();
            if (process != null && ticks - process.startedAt() >= process.length()) {
                player.setSpellCastProcess(null);
                ClientPlayNetworking.send(Packets.SpellRequest.ID, new Packets.SpellRequest(process.id()).write());
            }
        });
    }

    /**
     * The use key (the game's doItemUse, where Spell Engine hooks in): when the spell hotbar gives a spell for it
     * and nothing is being cast, the player starts casting it and the server is told; true when it did (the right-click is taken).
     */
    public static boolean onUseKey(class_310 client) {
        class_746 player = client.field_1724;
        if (player == null || player.getSpellCastProcess() != null) {
            return false;
        }
        SpellHotbar.Handle handle = SpellHotbar.INSTANCE.handle(player, client.field_1690);
        Spell spell = handle == null ? null : SpellRegistry.getSpell(handle.spellId());
        if (spell == null) {
            return false;
        }
        player.setSpellCastProcess(new SpellCast.Process(handle.spellId(), spell, SpellHelper.castTicks(spell), ticks));
        ClientPlayNetworking.send(Packets.SpellCastSync.ID, new Packets.SpellCastSync(handle.spellId()).write());
        return true;
    }
}
