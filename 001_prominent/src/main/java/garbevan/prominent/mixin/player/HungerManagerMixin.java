/*
 * At the start of method_7588 on class_1702, field_7752 is reset to zero when the given class_1657
 * is a class_3222 standing in a world whose identifier VaazDimensionUtils.isHungerFrozenDimension
 * accepts. The reset happens before the original body runs.
 */
package garbevan.prominent.mixin.player;

import garbevan.prominent.utils.VaazDimensionUtils;

import net.minecraft.class_1657;
import net.minecraft.class_1702;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1702.class)
public class HungerManagerMixin {
    @Shadow private float field_7752;

    @Inject(method = "method_7588(Lnet/minecraft/class_1657;)V", at = @At("HEAD"))
    private void prominent$preventHungerDrainInVaaz(class_1657 player, CallbackInfo ci) {
        // Any class_1657 that is not a class_3222 returns here, so field_7752 is left unchanged
        // for it.
        if (!(player instanceof class_3222 serverPlayer)) {
            return;
        }

        class_2960 dimensionId = serverPlayer.method_37908().method_27983().method_29177();
        if (!VaazDimensionUtils.isHungerFrozenDimension(dimensionId)) {
            return;
        }

        // The injection point is HEAD, so the original method_7588 then runs with field_7752
        // already at 0.
        this.field_7752 = 0.0F;
    }
}
