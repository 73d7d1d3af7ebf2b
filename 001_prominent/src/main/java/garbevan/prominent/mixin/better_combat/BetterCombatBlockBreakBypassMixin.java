/*
 * Wraps the method_1536 call inside class_310.method_1508. When the method_6047 stack is empty and
 * the crosshair result is of type field_1332, the call runs with the block-break bypass pushed.
 * That makes BetterCombatWeaponRegistryMixin skip fist attributes for that one attack.
 */
package garbevan.prominent.mixin.better_combat;

import garbevan.prominent.api.bettercombat.BetterCombatUnarmedBypassContext;

import net.minecraft.class_239;
import net.minecraft.class_310;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = class_310.class, priority = 2000)
public abstract class BetterCombatBlockBreakBypassMixin {
	@Invoker("method_1536")
	protected abstract boolean tohoku$invokeDoAttack();

	@Redirect(
		method = "method_1508()V",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/class_310;method_1536()Z"
		)
	)
	private boolean tohoku$bypassUnarmedBetterCombatPunchOnBlock(class_310 client) {
		class_746 player = client.field_1724;
		// Every other case, including a null player or hit result, calls the original method_1536
		// unchanged.
		if (player == null || !player.method_6047().method_7960()) {
			return tohoku$invokeDoAttack();
		}

		class_239 hitResult = client.field_1765;
		if (hitResult == null || hitResult.method_17783() != class_239.class_240.field_1332) {
			return tohoku$invokeDoAttack();
		}

		BetterCombatUnarmedBypassContext.pushBlockBreakBypass();
		// The finally pops the flag even if the attack throws, so each push stays paired with a
		// pop and the flag never leaks into later calls.
		try {
			return tohoku$invokeDoAttack();
		} finally {
			BetterCombatUnarmedBypassContext.popBlockBreakBypass();
		}
	}
}
