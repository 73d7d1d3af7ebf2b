/*
 * Refuses Carry On's PlacementHandler block and entity placements at their start when
 * VaazDimensionUtils.isSurvivalPlayerInVaazOrUnholyPrison holds for the player, so anything
 * already carried stays carried.
 */
package garbevan.prominent.mixin.carryon;

import garbevan.prominent.utils.VaazDimensionUtils;

import java.util.function.BiFunction;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "tschipp/carryon/common/carry/PlacementHandler")
public class CarryOnPlacementRestrictionMixin {
    /**
     * A false return from HEAD skips the whole placement body. The position and facing are
     * ignored, so the only input to the decision is the player.
     */
    @Inject(method = "tryPlaceBlock(Lnet/minecraft/class_3222;Lnet/minecraft/class_2338;Lnet/minecraft/class_2350;Ljava/util/function/BiFunction;)Z",
            at = @At("HEAD"), cancellable = true)
    private static void prominent$blockCarryOnBlockPlacement(class_3222 player, class_2338 pos, class_2350 facing,
                                                            BiFunction<?, ?, ?> callback, CallbackInfoReturnable<Boolean> cir) {
        if (VaazDimensionUtils.isSurvivalPlayerInVaazOrUnholyPrison(player)) {
            cir.setReturnValue(false);
        }
    }

    /**
     * Entity placement uses the identical rule. A matching player can neither place a block nor an
     * entity, nor pick either up through the companion pickup mixin.
     */
    @Inject(method = "tryPlaceEntity(Lnet/minecraft/class_3222;Lnet/minecraft/class_2338;Lnet/minecraft/class_2350;Ljava/util/function/BiFunction;)Z",
            at = @At("HEAD"), cancellable = true)
    private static void prominent$blockCarryOnEntityPlacement(class_3222 player, class_2338 pos, class_2350 facing,
                                                             BiFunction<?, ?, ?> callback, CallbackInfoReturnable<Boolean> cir) {
        if (VaazDimensionUtils.isSurvivalPlayerInVaazOrUnholyPrison(player)) {
            cir.setReturnValue(false);
        }
    }
}
