/*
 * Appends primordial armour set-bonus handling to the end of an item stack's post-hit callback.
 */
package garbevan.prominent.mixin.items;

import garbevan.prominent.primordial.ArmorSetBonuses;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1799.class)
public class ItemStackPostHitMixin {
	@Inject(method = "method_7979(Lnet/minecraft/class_1309;Lnet/minecraft/class_1657;)V", at = @At("TAIL"))
	private void prominent$postHit(class_1309 target, class_1657 attacker, CallbackInfo ci) {
		// Runs at TAIL, after the stack's own post-hit work, and only on the server, since a
		// client world returns early.
		if (attacker.method_37908().method_8608()) return;
		ArmorSetBonuses.postHit((class_1799) (Object) this, target, attacker);
	}
}
