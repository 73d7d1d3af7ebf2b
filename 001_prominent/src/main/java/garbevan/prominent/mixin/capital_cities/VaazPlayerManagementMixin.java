/*
 * Stops players in the vaaz_past and vaaz_present dimensions from dying. Lethal damage is
 * cancelled and the player is moved to the gate, and standing in a block matching field_10164
 * triggers the same teleport and restore. Both paths set a shared 40-tick cooldown that only the
 * block trigger checks.
 */
package garbevan.prominent.mixin.capital_cities;

import garbevan.prominent.worldgen.vaaz.VaazGateArrival;

import net.minecraft.class_1282;
import net.minecraft.class_2246;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3222.class)
public class VaazPlayerManagementMixin {
    @Unique
    private int prominent$teleportCooldownTicks = 0;
    
    @Inject(method = "method_5773()V", at = @At("HEAD"))
    private void onTick(CallbackInfo info) {
        class_3222 player = (class_3222) (Object) this;
        
        if (prominent$teleportCooldownTicks > 0) {
            prominent$teleportCooldownTicks--;
        }

        class_2960 dimensionId = player.method_37908().method_27983().method_29177();
        // Only these two dimension ids count. The identifiers are rebuilt on every tick and every
        // damage call.
        boolean inVaaz = dimensionId.equals(new class_2960("prominent:vaaz_past")) || dimensionId.equals(new class_2960("prominent:vaaz_present"));

        if (inVaaz) {
            if (player.method_37908().method_8320(player.method_24515()).method_27852(class_2246.field_10164)) {
                // The cooldown gates only the block trigger. The damage path below ignores it and
                // always teleports.
                if (prominent$teleportCooldownTicks != 0) {
                    return;
                }
                VaazGateArrival.teleportToGate(player, (class_3218) player.method_37908());
                player.method_5646();
                player.method_6033(player.method_6063());
                prominent$teleportCooldownTicks = 40;
            }
        }
    }

    @Inject(method = "method_5643(Lnet/minecraft/class_1282;F)Z", at = @At("HEAD"), cancellable = true)
    private void onDamage(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        class_3222 player = (class_3222) (Object) this;
        class_2960 dimensionId = player.method_37908().method_27983().method_29177();
        boolean inVaaz = dimensionId.equals(new class_2960("prominent:vaaz_past")) || dimensionId.equals(new class_2960("prominent:vaaz_present"));

        if (inVaaz) {
            // The raw incoming amount is tested at HEAD, before anything the original method would
            // do to it. Health reaching zero or below counts as lethal, so 5 health taking 5
            // damage qualifies.
            boolean wouldDie = !((player.method_6032() - amount) > 0.0f);
            if (wouldDie) {
                // Returning false at HEAD cancels the original damage handling entirely, and the
                // player then gets the teleport and restore instead.
                cir.setReturnValue(false);

                VaazGateArrival.teleportToGate(player, (class_3218) player.method_37908());
                player.method_5646();
                player.method_6033(player.method_6063());
                player.method_6012();
                prominent$teleportCooldownTicks = 40;
            }
        }
    }
}
