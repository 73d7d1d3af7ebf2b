/*
 * Grants CombatLeapSkillHandler's speed buff to a class_3222 after it lands a hit on some other
 * class_1309 that method_5643 reports as successful, provided the player has the required skill.
 */
package garbevan.prominent.mixin.damage;

import garbevan.prominent.combat.CombatLeapSkillHandler;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public abstract class CombatLeapHitBuffMixin {
    @Inject(method = "method_5643(Lnet/minecraft/class_1282;F)Z", at = @At("RETURN"))
    private void prominent$applyNoCombatLeapBuffOnSuccessfulHit(class_1282 source, float amount,
            CallbackInfoReturnable<Boolean> cir) {
        // Runs at every return of method_5643; a false result gives no buff.
        if (!cir.getReturnValueZ()) {
            return;
        }

        if (!(source.method_5529() instanceof class_3222 player)) {
            return;
        }

        class_1297 directSource = source.method_5526();
        // method_5526 must be the attacker itself, so hits whose direct source is another entity
        // do not count.
        if (directSource != player) {
            return;
        }

        class_1309 target = (class_1309) (Object) this;
        if (target == player || !CombatLeapSkillHandler.hasNoCombatLeapSkill(player)) {
            return;
        }

        CombatLeapSkillHandler.applyNoCombatLeapSpeedBuff(player);
    }
}
