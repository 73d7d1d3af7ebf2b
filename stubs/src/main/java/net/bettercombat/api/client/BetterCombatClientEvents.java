// Stand-in for Better Combat's BetterCombatClientEvents: only what this project calls.
package net.bettercombat.api.client;

import net.bettercombat.api.AttackHand;
import net.bettercombat.api.event.Publisher;
import net.minecraft.class_746;

public final class BetterCombatClientEvents {
    /** Fired when the client player starts a Better Combat attack. */
    public static final Publisher<PlayerAttackStart> ATTACK_START = new Publisher<>();

    private BetterCombatClientEvents() {}

    @FunctionalInterface
    public interface PlayerAttackStart {
        void onPlayerAttackStart(class_746 player, AttackHand hand);
    }
}
