/*
 * Makes method_7290 on the client player return false without running when
 * prominent$shouldPreventDropping says so. The boolean argument is ignored, so both forms of the
 * call are treated alike.
 */
package garbevan.prominent.mixin.client;

import garbevan.prominent.client.UnholyPrisonRestraintClient;
import garbevan.prominent.soulbinding.Soulbound;
import garbevan.prominent.utils.VaazDimensionUtils;

import net.minecraft.class_1934;
import net.minecraft.class_310;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_746.class)
public abstract class ClientPlayerDropPreventionMixin {
    @Inject(method = "method_7290(Z)Z", at = @At("HEAD"), cancellable = true)
    private void prominent$preventVaazHotbarDrops(boolean dropStack, CallbackInfoReturnable<Boolean> cir) {
        if (!prominent$shouldPreventDropping()) {
            return;
        }

        cir.setReturnValue(false);
    }

    private static boolean prominent$shouldPreventDropping() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1761 == null) {
            return false;
        }
        // Game mode class_1934.field_9220 is exempt from every rule below, including the soulbound
        // and restraint rules.
        if (client.field_1761.method_2920() == class_1934.field_9220) {
            return false;
        }
        // This check comes before the game-mode test below. A soulbound stack from method_6047
        // therefore can't be dropped in any mode but field_9220, inside or outside Vaaz.
        if (Soulbound.isSoulbinded(client.field_1724.method_6047())) {
            return true;
        }
        if (UnholyPrisonRestraintClient.isActive()) {
            return true;
        }
        // Past this point, only game mode field_9215 in a Vaaz dimension blocks the drop.
        if (client.field_1761.method_2920() != class_1934.field_9215) {
            return false;
        }

        return VaazDimensionUtils.isVaazDimension(client.field_1724.method_37908().method_27983().method_29177());
    }
}
