/*
 * Stops a player from picking up a dropped item entity when Soulbound says that player may not
 * interact with its stack.
 */
package garbevan.prominent.mixin.items;

import garbevan.prominent.soulbinding.Soulbound;

import net.minecraft.class_1542;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1542.class)
public abstract class ItemEntitySoulboundPickupMixin {
	@Inject(method = "method_5694(Lnet/minecraft/class_1657;)V", at = @At("HEAD"), cancellable = true)
	private void prominent$preventForeignSoulboundPickup(class_1657 player, CallbackInfo ci) {
		if (Soulbound.canPlayerInteract(((class_1542) (Object) this).method_6983(), player)) {
			return;
		}
		// Cancelling the collision handler leaves the item where it is, and the check runs again
		// on each later collision.
		ci.cancel();
	}
}
