/*
 * Stops a player from taking an item out of a slot when Soulbound refuses that player's
 * interaction with the slot's stack.
 */
package garbevan.prominent.mixin.items;

import garbevan.prominent.soulbinding.Soulbound;

import net.minecraft.class_1657;
import net.minecraft.class_1735;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1735.class)
public abstract class SlotSoulboundTakePreventionMixin {
	@Inject(method = "method_7674(Lnet/minecraft/class_1657;)Z", at = @At("HEAD"), cancellable = true)
	private void prominent$preventTakingForeignSoulboundItems(class_1657 player, CallbackInfoReturnable<Boolean> cir) {
		class_1735 slot = (class_1735) (Object) this;
		if (Soulbound.canPlayerInteract(slot.method_7677(), player)) {
			return;
		}
		// Returning false marks the slot as not takeable for this player. Allowed players fall
		// through to the slot's own check.
		cir.setReturnValue(false);
	}
}
