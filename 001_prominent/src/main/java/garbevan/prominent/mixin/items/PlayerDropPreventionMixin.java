/*
 * Prevents a server player from dropping the selected item by making the drop method return false
 * up front.
 */
package garbevan.prominent.mixin.items;

import garbevan.prominent.events.unholy_prison.UnholyPrisonIntroManager;
import garbevan.prominent.soulbinding.Soulbound;
import garbevan.prominent.utils.VaazDimensionUtils;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3222.class)
public abstract class PlayerDropPreventionMixin {
	@Inject(
			method = "method_37413(Z)Z",
			at = @At("HEAD"),
			cancellable = true
	)
	private void prominent$preventVaazHotbarDrops(boolean entireStack, CallbackInfoReturnable<Boolean> cir) {
		class_3222 serverPlayer = (class_3222) (Object) this;
		// Non-creative players can never drop a soulbound main-hand stack, in any dimension. This
		// check runs before the Vaaz check.
		if (!serverPlayer.method_7337() && Soulbound.isSoulbinded(serverPlayer.method_6047())) {
			cir.setReturnValue(false);
			return;
		}

		// Otherwise, drops are refused only for survival players in Vaaz or during the Unholy
		// Prison intro. The entireStack flag plays no part in either check.
		if (!VaazDimensionUtils.isSurvivalPlayerInVaaz(serverPlayer)
				&& !UnholyPrisonIntroManager.shouldSuppressInteractions(serverPlayer)) {
			return;
		}

		cir.setReturnValue(false);
	}
}
