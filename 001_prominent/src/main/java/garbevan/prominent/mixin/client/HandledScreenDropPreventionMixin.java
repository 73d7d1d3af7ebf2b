/*
 * Cancels method_2383 of class_465 at its head when the click is a drop action that should be
 * blocked. A drop action is field_7795 on any slot, or field_7790 with slot id -999. The drop is
 * blocked if the stack involved is soulbound and the game mode is not field_9220, or if
 * UnholyPrisonRestraintClient is active, or if the mode is field_9215 in a dimension
 * VaazDimensionUtils accepts.
 */
package garbevan.prominent.mixin.client;

import garbevan.prominent.client.UnholyPrisonRestraintClient;
import garbevan.prominent.soulbinding.Soulbound;
import garbevan.prominent.utils.VaazDimensionUtils;

import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1934;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_465.class)
public abstract class HandledScreenDropPreventionMixin {
    // Slot id used when clicking outside the screen, which drops the cursor stack
    private static final int prominent$outsideSlotId = -999;

    @Inject(method = "method_2383(Lnet/minecraft/class_1735;IILnet/minecraft/class_1713;)V", at = @At("HEAD"), cancellable = true)
    private void prominent$preventVaazHandledScreenDrops(class_1735 slot, int slotId, int button, class_1713 actionType, CallbackInfo ci) {
        if (!prominent$isDropAction(actionType, slotId)) {
            return;
        }

        if (prominent$shouldPreventSoulboundDrop(slot, slotId) || prominent$shouldPreventVaazDrop()) {
            ci.cancel();
        }
    }

    private static boolean prominent$shouldPreventSoulboundDrop(class_1735 slot, int slotId) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1761 == null) return false;
        // Game mode field_9220 exempts soulbound stacks from the block.
        if (client.field_1761.method_2920() == class_1934.field_9220) return false;

        // For clicks outside the screen or with no slot, the stack held on the cursor via
        // field_7512 is tested. Otherwise the clicked slot's stack is tested.
        class_1799 stack = slotId != prominent$outsideSlotId && slot != null
            ? slot.method_7677()
            : client.field_1724.field_7512.method_34255();

        return Soulbound.isSoulbinded(stack);
    }

    private static boolean prominent$shouldPreventVaazDrop() {
        // The restraint blocks drops by itself, before the null checks and regardless of game mode
        // or dimension.
        if (UnholyPrisonRestraintClient.isActive()) return true;

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1761 == null) return false;
        if (client.field_1761.method_2920() != class_1934.field_9215) return false;

        class_2960 dimension = client.field_1724.method_37908().method_27983().method_29177();
        return VaazDimensionUtils.isVaazDimension(dimension);
    }

    private static boolean prominent$isDropAction(class_1713 actionType, int slotId) {
        // field_7790 counts as a drop only with the outside slot id. Used on a real slot, it is
        // left to the original method.
        return actionType == class_1713.field_7795
            || (actionType == class_1713.field_7790 && slotId == prominent$outsideSlotId);
    }
}
