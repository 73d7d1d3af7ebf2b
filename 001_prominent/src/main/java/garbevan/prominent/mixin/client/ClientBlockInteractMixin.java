/*
 * Gates two class_636 client interactions from HEAD and returns class_1269.field_5814 so the
 * original method does not run. The item-use path, method_2919, is blocked while
 * UnholyPrisonRestraintClient is active or when FlamebornStoneClientState rejects the held stone.
 * The block path, method_2896, is decided by prominent$shouldCancelVaazBlockInteract.
 */
package garbevan.prominent.mixin.client;

import garbevan.prominent.client.FlamebornStoneClientState;
import garbevan.prominent.client.UnholyPrisonRestraintClient;
import garbevan.prominent.utils.VaazDimensionUtils;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_636;
import net.minecraft.class_746;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_636.class)
public class ClientBlockInteractMixin {
    @Inject(method = "method_2919(Lnet/minecraft/class_1657;Lnet/minecraft/class_1268;)Lnet/minecraft/class_1269;", at = @At("HEAD"), cancellable = true)
    private void prominent$cancelLockedItemInteract(class_1657 player, class_1268 hand, CallbackInfoReturnable<class_1269> cir) {
        // The restraint check returns first, so the stone message is never shown while the player
        // is restrained.
        if (UnholyPrisonRestraintClient.isActive()) {
            cir.setReturnValue(class_1269.field_5814);
            return;
        }

        class_310 client = class_310.method_1551();
        // Only this branch shows a message before failing the interaction.
        if (FlamebornStoneClientState.shouldBlockHeldStoneUse(client)) {
            FlamebornStoneClientState.showUnusableMessage(client);
            cir.setReturnValue(class_1269.field_5814);
        }
    }

    @Inject(method = "method_2896(Lnet/minecraft/class_746;Lnet/minecraft/class_1268;Lnet/minecraft/class_3965;)Lnet/minecraft/class_1269;", at = @At("HEAD"), cancellable = true)
    private void prominent$cancelVaazBlockInteract(class_746 player, class_1268 hand, class_3965 hitResult, CallbackInfoReturnable<class_1269> cir) {
        if (!prominent$shouldCancelVaazBlockInteract(player, hitResult)) {
            return;
        }

        cir.setReturnValue(class_1269.field_5814);
    }

    private static boolean prominent$shouldCancelVaazBlockInteract(class_746 player, class_3965 hitResult) {
        class_310 client = class_310.method_1551();
        // If the player, the hit or client.field_1761 is missing, there is nothing to check and
        // the interaction proceeds normally.
        if (player == null || hitResult == null || client.field_1761 == null) {
            return false;
        }
        // An active restraint blocks every block interaction, in any dimension or game mode.
        if (UnholyPrisonRestraintClient.isActive()) {
            return true;
        }

        // The block id is the registry id string of the state at the hit position in the player's
        // own world. shouldBlockVaazBlockInteraction is consulted only when isSurvivalPlayerInVaaz
        // is true, because && short-circuits.
        String blockId = class_7923.field_41175.method_10221(player.method_37908().method_8320(hitResult.method_17777()).method_26204()).toString();
        return VaazDimensionUtils.isSurvivalPlayerInVaaz(
            client.field_1761.method_2920(),
            player.method_37908().method_27983().method_29177()
        ) && VaazDimensionUtils.shouldBlockVaazBlockInteraction(blockId);
    }
}
