/*
 * Hooks the start of the item crafting callback so that primordial armour is soulbound to the
 * crafting player. Every other item is ignored.
 */
package garbevan.prominent.mixin.items;

import garbevan.prominent.soulbinding.Soulbound;

import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1792.class)
public abstract class ItemCraftSoulboundMixin {
	@Inject(
			method = "method_7843(Lnet/minecraft/class_1799;Lnet/minecraft/class_1937;Lnet/minecraft/class_1657;)V",
			at = @At("HEAD")
	)
	private void prominent$soulbindPrimordialArmorOnCraft(class_1799 stack, class_1937 world, class_1657 player, CallbackInfo ci) {
		// Injects at HEAD without cancelling, so the item's own craft logic still runs after
		// Soulbound.onCraft.
		if (!Soulbound.isPrimordialArmor(stack)) return;
		Soulbound.onCraft(stack, world, player);
	}
}
