/*
 * Cancels player attacks while the Unholy Prison intro suppresses interactions for that player.
 */
package garbevan.prominent.mixin.items;

import garbevan.prominent.events.unholy_prison.UnholyPrisonIntroManager;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1657.class)
public abstract class PlayerAttackRestrictionMixin {
	@Inject(method = "method_7324(Lnet/minecraft/class_1297;)V", at = @At("HEAD"), cancellable = true)
	private void prominent$cancelUnholyPrisonAttack(class_1297 target, CallbackInfo ci) {
		// Only a server player can be checked against UnholyPrisonIntroManager, so attacks by any
		// other player instance are never cancelled here.
		if (!((Object) this instanceof class_3222 player)) {
			return;
		}

        if (UnholyPrisonIntroManager.shouldSuppressInteractions(player)) {
            ci.cancel();
        }
	}
}
