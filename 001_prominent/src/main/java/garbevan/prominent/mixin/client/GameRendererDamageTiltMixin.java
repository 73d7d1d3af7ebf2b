/*
 * Replaces method_3198 of class_757 with a weaker form of the same rotation when the last hit was
 * small relative to max health. The head hook reads the camera entity from field_4015. If it is a
 * class_746 and its last damage taken is under 5% of method_6063, the original is cancelled and
 * the tilt is reapplied at 30% strength, using hurt-time fields read through LivingEntityAccessor.
 * Larger hits, other camera entities and non-positive max health leave the original untouched.
 */
package garbevan.prominent.mixin.client;

import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_746;
import net.minecraft.class_757;
import net.minecraft.class_7833;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_757.class)
public abstract class GameRendererDamageTiltMixin {
    @Unique
    private static final float PROMINENT_MIN_DAMAGE_TILT_RATIO = 0.05F;
    @Unique
    private static final float PROMINENT_MINOR_DAMAGE_TILT_MULTIPLIER = 0.30F;

    @Shadow @Final
    class_310 field_4015;

    @Inject(method = "method_3198(Lnet/minecraft/class_4587;F)V", at = @At("HEAD"), cancellable = true)
    private void prominent$softenMinorDamageTilt(class_4587 matrices, float tickDelta, CallbackInfo ci) {
        if (!(this.field_4015.method_1560() instanceof class_746 player)) {
            return;
        }
        if (!prominent$shouldUseReducedDamageTilt(player)) {
            return;
        }

        // Once cancelled, the original tilt is gone for this frame even if the helper below
        // returns early and adds no rotation.
        ci.cancel();
        prominent$applyReducedDamageTilt(matrices, player, tickDelta);
    }

    // Hits below a small fraction of max health only get a weakened camera tilt
    @Unique
    private static boolean prominent$shouldUseReducedDamageTilt(class_746 player) {
        float maxHealth = player.method_6063();
        // A max health of zero or less falls back to the original tilt instead of testing against
        // a threshold of zero or below.
        if (maxHealth <= 0.0F) {
            return false;
        }

        float damageTaken = ((LivingEntityAccessor) player).prominent$getLastDamageTaken();
        // With max health 20 the threshold is 20 * 0.05 = 1.0. A hit of 0.5 gets the reduced tilt,
        // while a hit of 1.0 keeps the original.
        return damageTaken < maxHealth * PROMINENT_MIN_DAMAGE_TILT_RATIO;
    }

    @Unique
    private static void prominent$applyReducedDamageTilt(class_4587 matrices, class_746 player, float tickDelta) {
        LivingEntityAccessor accessor = (LivingEntityAccessor) player;
        // Subtracting tickDelta interpolates the remaining hurt ticks within the frame. A negative
        // result means the hit has run out, so no rotation is added.
        float hurtTime = accessor.prominent$getHurtTime() - tickDelta;
        if (hurtTime < 0.0F) {
            return;
        }

        int maxHurtTime = accessor.prominent$getMaxHurtTime();
        // A max hurt time of zero would divide by zero in the progress ratio, so that case adds no
        // rotation.
        if (maxHurtTime <= 0) {
            return;
        }

        float progress = hurtTime / (float) maxHurtTime;
        // The input is progress to the fourth power times pi. For example, hurt time 5 of max 10
        // gives 0.5^4 = 0.0625, times pi ≈ 0.196.
        progress = class_3532.method_15374(progress * progress * progress * progress * 3.1415927F);
        float damageTiltYaw = player.method_48157();
        float damageTiltStrength = class_310.method_1551().field_1690.method_48974().method_41753().floatValue();
        matrices.method_22907(class_7833.field_40716.rotationDegrees(-damageTiltYaw));
        // The angle is progress * 14 degrees, scaled by the option value from method_48974 and by
        // 0.30. It sits between rotations by -damageTiltYaw and +damageTiltYaw about field_40716,
        // so the tilt axis is turned by method_48157's yaw.
        matrices.method_22907(class_7833.field_40718.rotationDegrees(-progress * 14.0F * damageTiltStrength * PROMINENT_MINOR_DAMAGE_TILT_MULTIPLIER));
        matrices.method_22907(class_7833.field_40716.rotationDegrees(damageTiltYaw));
    }
}
