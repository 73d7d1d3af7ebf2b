/*
 * Makes WeaponRegistry.getAttributes return fist attributes for an empty stack. It first tries the
 * registered "bettercombat:fist" container, then BetterCombatFistAttributes.fallback. It steps
 * aside while the block-break bypass flag set by BetterCombatBlockBreakBypassMixin is active.
 */
package garbevan.prominent.mixin.better_combat;

import garbevan.prominent.api.bettercombat.BetterCombatFistAttributes;
import garbevan.prominent.api.bettercombat.BetterCombatUnarmedBypassContext;

import java.util.Map;

import net.bettercombat.api.AttributesContainer;
import net.bettercombat.api.WeaponAttributes;
import net.bettercombat.logic.WeaponRegistry;
import net.minecraft.class_1799;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(WeaponRegistry.class)
public abstract class BetterCombatWeaponRegistryMixin {
	@Unique
	private static final class_2960 TOHOKU_FIST_PRESET_ID = class_2960.method_43902("bettercombat", "fist");

	@Shadow @Final
	private static Map<class_2960, AttributesContainer> containers;

	@Inject(method = "getAttributes(Lnet/minecraft/class_1799;)Lnet/bettercombat/api/WeaponAttributes;", at = @At("HEAD"), cancellable = true)
	private static void tohoku$resolveFistAttributesForUnarmedAttacks(class_1799 itemStack, CallbackInfoReturnable<WeaponAttributes> cir) {
		// Null and non-empty stacks fall through to the original lookup untouched.
		if (itemStack == null || !itemStack.method_7960()) {
			return;
		}

		// While the bypass is pushed, the empty hand resolves as Better Combat would resolve it,
		// so a click aimed at a block is not given fist attributes.
		if (BetterCombatUnarmedBypassContext.isBlockBreakBypassActive()) {
			return;
		}

		// If neither the container nor fallback yields attributes, nothing is set and the original
		// method runs.
		AttributesContainer fistContainer = containers.get(TOHOKU_FIST_PRESET_ID);
		if (fistContainer != null) {
			cir.setReturnValue(fistContainer.attributes());
			return;
		}

		WeaponAttributes fallbackFist = BetterCombatFistAttributes.fallback();
		if (fallbackFist != null) {
			cir.setReturnValue(fallbackFist);
		}
	}
}
