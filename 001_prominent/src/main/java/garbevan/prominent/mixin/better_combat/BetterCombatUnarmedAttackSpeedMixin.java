/*
 * Adjusts three Better Combat PlayerAttackHelper results based on whether the player's two hand
 * stacks are empty. An empty method_6047 stack triples the capped attack cooldown. When
 * method_6047 holds something but method_6079 is empty, both off-hand attacks and dual wielding
 * are reported false.
 */
package garbevan.prominent.mixin.better_combat;

import net.bettercombat.logic.PlayerAttackHelper;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PlayerAttackHelper.class)
public abstract class BetterCombatUnarmedAttackSpeedMixin {
	@Inject(method = "getAttackCooldownTicksCapped(Lnet/minecraft/class_1657;)F", at = @At("RETURN"), cancellable = true)
	private static void tohoku$slowUnarmedPunches(class_1657 playerEntity, CallbackInfoReturnable<Float> cir) {
		if (playerEntity == null || !playerEntity.method_6047().method_7960()) {
			return;
		}

		// The multiplier applies to the already capped value at RETURN, so a 10-tick cooldown
		// becomes 30 and is not capped again.
		float cooldownTicks = cir.getReturnValueF();
		cir.setReturnValue(cooldownTicks * 3.0f);
	}

	@Inject(method = "shouldAttackWithOffHand(Lnet/minecraft/class_1657;I)Z", at = @At("RETURN"), cancellable = true)
	private static void tohoku$disableOffhandPunchWhenMainHandHasWeapon(class_1657 playerEntity, int comboCount, CallbackInfoReturnable<Boolean> cir) {
		if (playerEntity == null) {
			return;
		}

		boolean mainHandFist = playerEntity.method_6047().method_7960();
		boolean offHandFist = playerEntity.method_6079().method_7960();
		// Only the armed-main, empty-off case is overridden. Both-empty and armed-off cases keep
		// whatever Better Combat computed.
		if (!mainHandFist && offHandFist) {
			cir.setReturnValue(false);
		}
	}

	@Inject(method = "isDualWielding(Lnet/minecraft/class_1657;)Z", at = @At("RETURN"), cancellable = true)
	private static void tohoku$disableDualWieldWhenOnlyMainHandIsArmed(class_1657 playerEntity, CallbackInfoReturnable<Boolean> cir) {
		if (playerEntity == null) {
			return;
		}

		boolean mainHandFist = playerEntity.method_6047().method_7960();
		boolean offHandFist = playerEntity.method_6079().method_7960();
		// This uses the same hand test as the off-hand check above, so both answers stay
		// consistent for a given player.
		if (!mainHandFist && offHandFist) {
			cir.setReturnValue(false);
		}
	}
}
