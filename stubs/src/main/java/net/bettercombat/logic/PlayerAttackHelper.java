// Stand-in for Better Combat's PlayerAttackHelper (mixin target): only what this project calls.
package net.bettercombat.logic;

import net.bettercombat.api.AttackHand;
import net.bettercombat.api.WeaponAttributes;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_5134;

public class PlayerAttackHelper {
    /** Ticks between two attacks: the game's 20 / attack speed, never under one tick. */
    public static float getAttackCooldownTicksCapped(class_1657 player) {
        return (float) Math.max(20.0 / player.method_26825(class_5134.field_23723), 1.0);
    }

    /** A dual-wielding player's combo alternates hands: every second attack is the off hand's. */
    public static boolean shouldAttackWithOffHand(class_1657 player, int comboCount) {
        return isDualWielding(player) && comboCount % 2 == 1;
    }

    /** Both hands hold one-handed weapons with attributes. */
    public static boolean isDualWielding(class_1657 player) {
        WeaponAttributes mainHand = WeaponRegistry.getAttributes(player.method_6047());
        WeaponAttributes offHand = WeaponRegistry.getAttributes(player.method_6079());
        return mainHand != null && offHand != null && !mainHand.isTwoHanded() && !offHand.isTwoHanded();
    }

    /** The combo's hit: with the off hand's weapon on alternate hits when dual-wielding, its attacks in turn; none when that hand's stack has no attributes. */
    public static AttackHand getCurrentAttack(class_1657 player, int comboCount) {
        boolean offHand = shouldAttackWithOffHand(player, comboCount);
        class_1799 stack = offHand ? player.method_6079() : player.method_6047();
        WeaponAttributes attributes = WeaponRegistry.getAttributes(stack);
        if (attributes == null || attributes.attacks() == null || attributes.attacks().length == 0) {
            return null;
        }
        return new AttackHand(attributes.attacks()[comboCount % attributes.attacks().length], offHand, attributes, stack);
    }
}
