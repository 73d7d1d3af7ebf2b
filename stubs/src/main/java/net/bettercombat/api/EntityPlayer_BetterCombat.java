// Stand-in for Better Combat's EntityPlayer_BetterCombat (what its mixin adds to players): only what this project calls.
package net.bettercombat.api;

public interface EntityPlayer_BetterCombat {
    AttackHand getCurrentAttack();
}
