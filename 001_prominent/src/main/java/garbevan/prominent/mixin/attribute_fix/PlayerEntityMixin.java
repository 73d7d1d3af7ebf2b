/*
 * Hooks three class_1657 methods. It drops NaN values passed to method_6073 after logging the call
 * stack, and adds periodic healing at the end of method_5773. It also forces method_23668 to
 * return false while DimensionMobilityManager reports flight restricted for the player.
 */
package garbevan.prominent.mixin.attribute_fix;

import garbevan.prominent.ProminentLoader;
import garbevan.prominent.registry.EffectRegistry;
import garbevan.prominent.utils.DimensionMobilityManager;

import net.minecraft.class_1309;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1657.class)
public class PlayerEntityMixin {

	@Inject(method = "method_6073(F)V", at = @At(value = "HEAD"), cancellable = true)
	private void checkSetAbsorbtionEntity(float amount, CallbackInfo ci) {
		// NaN is the only value blocked. The full stack is logged frame by frame so the caller can
		// be traced, and cancelling at HEAD leaves the previous value in place.
		if (Float.isNaN(amount)) {
			StackTraceElement[] elements = Thread.currentThread().getStackTrace();
			for (StackTraceElement element : elements) {
				ProminentLoader.LOGGER.warn(element.toString());
			}
			ProminentLoader.LOGGER.warn("A mod tried to set NaN absorption to entity {}!", (class_1309) ((Object) this));
			ci.cancel();
		}
	}

	// Slow off-combat healing
	@Inject(method = "method_5773()V", at = @At(value = "TAIL"), cancellable = true)
	private void prominent$tickOffcombatHealing(CallbackInfo ci) {
		class_1657 player = ((class_1657)(Object)this);
		// This runs only when field_6012 is a multiple of 20, so the heal happens at most once per
		// 20 calls. With a method_6063 of 20, each heal is 20 * 0.03 = 0.6.
		if (player.field_6012 % 20 != 0) return;

		if (player.method_6032() < player.method_6063() && !player.method_7337() && !player.method_7325()) {
			// The heal is also skipped while IN_COMBAT is active or while method_7587 on
			// method_7344 returns true.
			if (!player.method_6059(EffectRegistry.IN_COMBAT) && !player.method_7344().method_7587()) {
				player.method_6025(player.method_6063()*0.03f);
			}
		}
	}

	@Inject(method = "method_23668()Z", at = @At("HEAD"), cancellable = true)
	private void prominent$disableRestrictedFallFlying(CallbackInfoReturnable<Boolean> cir) {
		class_1657 player = (class_1657) (Object) this;
		// Only the restricted case is overridden. Otherwise the original method_23668 runs and
		// decides.
		if (DimensionMobilityManager.isFlightRestricted(player)) {
			cir.setReturnValue(false);
		}
	}
}
