/*
 * Cancels Carry On's PickupHandler block and entity pickups at their start when
 * VaazDimensionUtils.isSurvivalPlayerInVaazOrUnholyPrison is true for the acting player. The
 * target class is named by a string, so this mixin does not reference that class's type directly.
 */
package garbevan.prominent.mixin.carryon;

import garbevan.prominent.utils.VaazDimensionUtils;

import java.util.function.BiFunction;
import java.util.function.Function;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "tschipp/carryon/common/carry/PickupHandler")
public class CarryOnPickupRestrictionMixin {
    /**
     * Setting a return value on this cancellable HEAD injection makes tryPickUpBlock return false
     * at once, so its body never runs. When the check is false, the original method proceeds
     * unchanged.
     */
    @Inject(method = "tryPickUpBlock(Lnet/minecraft/class_3222;Lnet/minecraft/class_2338;Lnet/minecraft/class_1937;Ljava/util/function/BiFunction;)Z",
            at = @At("HEAD"), cancellable = true)
    private static void prominent$blockCarryOnBlockPickup(class_3222 player, class_2338 pos, class_1937 world,
                                                          BiFunction<?, ?, ?> callback, CallbackInfoReturnable<Boolean> cir) {
        if (VaazDimensionUtils.isSurvivalPlayerInVaazOrUnholyPrison(player)) {
            cir.setReturnValue(false);
        }
    }

    /**
     * The same gate is applied to entities. The entity argument is never inspected, so every
     * pickup by a matching player is refused, whatever the target is.
     */
    @Inject(method = "tryPickupEntity(Lnet/minecraft/class_3222;Lnet/minecraft/class_1297;Ljava/util/function/Function;)Z",
            at = @At("HEAD"), cancellable = true)
    private static void prominent$blockCarryOnEntityPickup(class_3222 player, class_1297 entity, Function<?, ?> callback,
                                                           CallbackInfoReturnable<Boolean> cir) {
        if (VaazDimensionUtils.isSurvivalPlayerInVaazOrUnholyPrison(player)) {
            cir.setReturnValue(false);
        }
    }
}
