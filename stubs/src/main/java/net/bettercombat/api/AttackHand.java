// Stand-in for Better Combat's AttackHand: only what this project calls.
package net.bettercombat.api;

import net.minecraft.class_1799;

/** The attack a player is swinging: which attack of which weapon, in which hand. */
public record AttackHand(WeaponAttributes.Attack attack, boolean isOffHand, WeaponAttributes attributes, class_1799 itemStack) {
}
