/*
 * Sends a packet on the combat-leap channel whenever a Better Combat attack starts on the client.
 * The packet carries the attacking hand, the attack's animation id and two movement flags for the
 * receiver to act on.
 */
package garbevan.prominent.client.combat;

import garbevan.prominent.network.ProminentNetworking;

import net.bettercombat.api.AttackHand;
import net.bettercombat.api.client.BetterCombatClientEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import net.minecraft.class_310;
import net.minecraft.class_746;

public final class CombatLeapClient {
    private CombatLeapClient() {
    }

    public static void register() {
        // Nothing is sent until this hook is registered, so register must run before any attack.
        BetterCombatClientEvents.ATTACK_START.register(CombatLeapClient::onAttackStart);
    }

    private static void onAttackStart(class_746 player, AttackHand attackHand) {
        // Nothing is sent for attacks with no attack data, or while player.method_5715() reports
        // true.
        if (player == null || attackHand == null || attackHand.attack() == null || player.method_5715()) {
            return;
        }

        class_310 client = class_310.method_1551();
        boolean movingBackward = client.field_1690 != null && client.field_1690.field_1881.method_1434();
        String animationId = attackHand.attack().animation();
        if (animationId == null || animationId.isBlank()) {
            return;
        }

        // The wire layout is off-hand flag, animation id, method_5715 flag, then movingBackward,
        // and the receiver must read the fields in exactly this order.
        class_2540 buf = PacketByteBufs.create();
        buf.writeBoolean(attackHand.isOffHand());
        buf.method_10814(animationId);
        buf.writeBoolean(player.method_5715());
        buf.writeBoolean(movingBackward);
        ClientPlayNetworking.send(ProminentNetworking.COMBAT_LEAP, buf);
    }
}
