/*
 * Intercepts the Archon spell weapon's use handler so that items tagged as fist weapons skip its
 * normal behaviour when used. Other spell weapons run the original code unchanged.
 */
package garbevan.prominent.mixin.items;

import garbevan.prominent.registry.ItemRegistry;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import safro.archon.item.SpellWeaponItem;

@Mixin(SpellWeaponItem.class) 
public class FuryFistMixin {
    @Inject(
        at = @At("HEAD"),
        method = "method_7836(Lnet/minecraft/class_1937;Lnet/minecraft/class_1657;Lnet/minecraft/class_1268;)Lnet/minecraft/class_1271;",
        cancellable = true)
        private void prominent$disableFury(class_1937 world, class_1657 player, class_1268 hand, CallbackInfoReturnable<class_1271<class_1799>> info) {
            // Runs at the head of the use method. For a stack in the FIST_WEAPONS tag, it sets a
            // return value that wraps that same stack, which cancels the call so the original body
            // never runs.
            if (player.method_5998(hand).method_31573(ItemRegistry.FIST_WEAPONS)) {
                info.setReturnValue(class_1271.method_22430(player.method_5998(hand)));
            }
        }
    
}
