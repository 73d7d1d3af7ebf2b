/*
 * Stops Spell Engine's server handlers for cast-start sync and spell request packets before they
 * run when this mod's locks apply. Each injection runs at the head of its handler and, on a match,
 * cancels it so the engine's own processing never happens. Every blocking path except the Unholy
 * Prison one also calls SpellCastSyncHelper.clearCasting so the player is not left mid-cast.
 * Checks run in a fixed order and the first match returns.
 */
package garbevan.prominent.mixin.spell_engine;

import garbevan.prominent.events.unholy_prison.UnholyPrisonIntroManager;
import garbevan.prominent.player.VaazSpellLockManager;
import garbevan.prominent.spells.flameborn_stone.FlamebornCallSpell;

import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.spell_engine.internals.SpellCastSyncHelper;
import net.spell_engine.network.Packets;
import net.spell_engine.network.ServerNetwork;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerNetwork.class)
public abstract class ServerNetworkSpellLockMixin {

    /**
     * Handler for SpellCastSync messages; the general spell lock is checked before the Flameborn
     * stone check, so a locked player never gets the stone-blocked message.
     */
    @Inject(
        method = "lambda$initializeHandlers$2(Lnet/spell_engine/network/Packets$SpellCastSync;Lnet/minecraft/class_3222;)V",
        at = @At("HEAD"),
        cancellable = true
    )
    private static void prominent$cancelBlockedFlamebornCastStart(
        Packets.SpellCastSync message,
        class_3222 player,
        CallbackInfo ci
    ) {
        if (VaazSpellLockManager.shouldBlockSpellCasting(player)) {
            SpellCastSyncHelper.clearCasting(player);
            ci.cancel();
            return;
        }

        if (FlamebornCallSpell.SPELL_ID.equals(message.spellId()) && FlamebornCallSpell.shouldBlockStoneUse(player)) {
            FlamebornCallSpell.sendStoneBlockedMessage(player);
            SpellCastSyncHelper.clearCasting(player);
            ci.cancel();
        }
    }

    /**
     * Handler for SpellRequest messages, which also receives the world; it adds the Unholy Prison
     * check ahead of the other two.
     */
    @Inject(
        method = "lambda$initializeHandlers$5(Lnet/spell_engine/network/Packets$SpellRequest;Lnet/minecraft/class_3218;Lnet/minecraft/class_3222;)V",
        at = @At("HEAD"),
        cancellable = true
    )
    private static void prominent$cancelUnholyPrisonSpell(
        Packets.SpellRequest request,
        class_3218 world,
        class_3222 player,
        CallbackInfo ci
    ) {
        // Suppressed players are dropped without clearing casting state, unlike the two checks
        // below.
        if (UnholyPrisonIntroManager.shouldSuppressInteractions(player)) {
            ci.cancel();
            return;
        }

        if (VaazSpellLockManager.shouldBlockSpellCasting(player)) {
            SpellCastSyncHelper.clearCasting(player);
            ci.cancel();
            return;
        }

        // Once the general lock is clear, every spell other than Flameborn Call passes through to
        // the engine unchanged.
        if (!FlamebornCallSpell.SPELL_ID.equals(request.spellId())) {
            return;
        }

        // Unlike the cast-start handler, the stone check here also gets world.method_27983().
        if (FlamebornCallSpell.shouldBlockStoneUse(player, world.method_27983())) {
            FlamebornCallSpell.sendStoneBlockedMessage(player);
            net.spell_engine.internals.SpellCastSyncHelper.clearCasting(player);
            ci.cancel();
        }
    }
}
