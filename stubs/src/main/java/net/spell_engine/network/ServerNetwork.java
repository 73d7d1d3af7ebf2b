// Stand-in for Spell Engine's ServerNetwork (mixin target): the server's receivers of a player's cast start and release.
package net.spell_engine.network;

import com.google.common.collect.Iterables;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.spell_engine.api.event.CombatEvents;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.SpellContainer;
import net.spell_engine.api.spell.SpellInfo;
import net.spell_engine.internals.SpellCastSyncHelper;
import net.spell_engine.internals.SpellContainerHelper;
import net.spell_engine.internals.SpellHelper;
import net.spell_engine.internals.SpellRegistry;
import net.spell_engine.internals.casting.SpellCast;
import net.spell_engine.internals.casting.SpellCasterEntity;

public class ServerNetwork {
    /**
     * A cast start is kept as the player's cast and told to SPELL_CAST listeners (START) when the held item offers
     * the spell; its release performs the spell (RELEASE) once the cast time has passed. A packet from a player
     * whose world the server no longer has is dropped. The receivers' work runs on the server thread; mixins
     * name those lambdas, so their order here is kept.
     */
    public static void initializeHandlers() {
        ServerPlayNetworking.registerGlobalReceiver(Packets.SpellCastSync.ID, (server, player, handler, buf, responseSender) -> {
            class_3218 world = Iterables.tryFind(server.method_3738(), candidate -> candidate == player.method_37908()).orNull();
            if (world == null) {
                return;
            }
            Packets.SpellCastSync message = Packets.SpellCastSync.read(buf);
            server.execute(() -> {
                Spell spell = SpellRegistry.getSpell(message.spellId());
                SpellContainer container = SpellContainerHelper.getEquipped(player.method_6047(), player);
                if (spell == null || container == null || !container.spell_ids.contains(message.spellId().toString())) {
                    SpellCastSyncHelper.clearCasting(player);
                    return;
                }
                ((SpellCasterEntity) player).setSpellCastProcess(new SpellCast.Process(message.spellId(), spell,
                        SpellHelper.castTicks(spell), player.method_5682().method_3780()));
                CombatEvents.SpellCast.Args args = new CombatEvents.SpellCast.Args(player, new SpellInfo(spell, message.spellId()),
                        List.of(), SpellCast.Action.START, 0.0F);
                CombatEvents.SPELL_CAST.invoke(listener -> listener.onSpellCast(args));
            });
        });
        ServerPlayNetworking.registerGlobalReceiver(Packets.SpellRequest.ID, (server, player, handler, buf, responseSender) -> {
            class_3218 world = Iterables.tryFind(server.method_3738(), candidate -> candidate == player.method_37908()).orNull();
            if (world == null) {
                return;
            }
            Packets.SpellRequest request = Packets.SpellRequest.read(buf);
            server.execute(() -> {
                class_2960 spellId = request.spellId();
                int now = world.method_8503().method_3780();
                SpellCast.Process process = ((SpellCasterEntity) player).getSpellCastProcess();
                if (process == null || !process.id().equals(spellId) || now - process.startedAt() < process.length()) {
                    return;
                }
                ((SpellCasterEntity) player).setSpellCastProcess(null);
                SpellHelper.performSpell(world, player, spellId, List.of(), SpellCast.Action.RELEASE, 1.0F);
            });
        });
    }
}
