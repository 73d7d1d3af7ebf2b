/*
 * Makes both random attribute-id pickers in ModifierUtils return null for any
 * ProminentArmorSet.ProminentArmorItem, cancelling them at HEAD. Every other item falls through to
 * the original logic. Both entry points run the same check, so either route gives that armor the
 * same result.
 */
package garbevan.prominent.mixin.reforge;

import draylar.tiered.api.ModifierUtils;

import garbevan.prominentbase.armors.ProminentArmorSet;

import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ModifierUtils.class)
public class TieredModifierUtilsMixin {
    /**
     * Covers the player-based picker. The player and the reforge flag are ignored, so the answer
     * is the same for reforging and for any other call.
     */
    @Inject(method = "getRandomAttributeIDFor(Lnet/minecraft/class_1657;Lnet/minecraft/class_1792;Z)Lnet/minecraft/class_2960;", at = @At("HEAD"), remap = false, cancellable = true)
    private static void prominent$blockPrimordialTiers(class_1657 player, class_1792 item, boolean reforge, CallbackInfoReturnable<class_2960> cir) {
        if (item instanceof ProminentArmorSet.ProminentArmorItem) {
            cir.setReturnValue(null);
        }
    }

    /**
     * Covers the quality-list picker. The qualities list is never read, so any requested quality
     * still yields null for this armor.
     */
    @Inject(method = "getRandomAttributeForQuality(Ljava/util/List;Lnet/minecraft/class_1792;Z)Lnet/minecraft/class_2960;", at = @At("HEAD"), remap = false, cancellable = true)
    private static void prominent$blockPrimordialQualityTiers(List<String> qualities, class_1792 item, boolean reforge, CallbackInfoReturnable<class_2960> cir) {
        if (item instanceof ProminentArmorSet.ProminentArmorItem) {
            cir.setReturnValue(null);
        }
    }
}
