/*
 * Applies one shared decision to both class_636 entity-interaction methods, method_2905 and
 * method_2917, and returns class_1269.field_5814 from HEAD when it says to cancel. The order is:
 * do nothing on missing inputs; always cancel while UnholyPrisonRestraintClient is active; never
 * cancel in the isSurvivalPlayerInVaazAssault case; otherwise cancel only entities that
 * shouldBlockVaazEntityInteraction flags while isSurvivalPlayerInVaaz holds.
 */
package garbevan.prominent.mixin.client;

import garbevan.prominent.client.UnholyPrisonRestraintClient;
import garbevan.prominent.utils.VaazDimensionUtils;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_3966;
import net.minecraft.class_636;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_636.class)
public class ClientEntityInteractMixin {
    @Inject(method = "method_2905(Lnet/minecraft/class_1657;Lnet/minecraft/class_1297;Lnet/minecraft/class_1268;)Lnet/minecraft/class_1269;", at = @At("HEAD"), cancellable = true)
    private void prominent$cancelVaazEntityInteract(class_1657 player, class_1297 entity, class_1268 hand, CallbackInfoReturnable<class_1269> cir) {
        if (!prominent$shouldCancelVaazEntityInteract(player, entity)) {
            return;
        }

        cir.setReturnValue(class_1269.field_5814);
    }

    /**
     * The hit result is ignored, so interactions at a location follow exactly the same rule as
     * method_2905.
     */
    @Inject(method = "method_2917(Lnet/minecraft/class_1657;Lnet/minecraft/class_1297;Lnet/minecraft/class_3966;Lnet/minecraft/class_1268;)Lnet/minecraft/class_1269;", at = @At("HEAD"), cancellable = true)
    private void prominent$cancelVaazEntityInteractAtLocation(class_1657 player, class_1297 entity, class_3966 hitResult, class_1268 hand, CallbackInfoReturnable<class_1269> cir) {
        if (!prominent$shouldCancelVaazEntityInteract(player, entity)) {
            return;
        }

        cir.setReturnValue(class_1269.field_5814);
    }

    private static boolean prominent$shouldCancelVaazEntityInteract(class_1657 player, class_1297 entity) {
        class_310 client = class_310.method_1551();
        // Missing inputs let the interaction through instead of blocking it.
        if (player == null || entity == null || client.field_1761 == null) {
            return false;
        }
        if (UnholyPrisonRestraintClient.isActive()) {
            return true;
        }

        // This exemption must stay after the restraint check and before the general Vaaz check.
        // Below that check, entity use during the assault would be blocked whenever
        // isSurvivalPlayerInVaaz also holds.
        if (VaazDimensionUtils.isSurvivalPlayerInVaazAssault(
            client.field_1761.method_2920(),
            player.method_37908().method_27983().method_29177()
        )) {
            return false;
        }

        return VaazDimensionUtils.isSurvivalPlayerInVaaz(
            client.field_1761.method_2920(),
            player.method_37908().method_27983().method_29177()
        ) && VaazDimensionUtils.shouldBlockVaazEntityInteraction(entity);
    }
}
