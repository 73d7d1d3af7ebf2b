/*
 * Blocks three client actions while the player is restrained or while the entry animation locks
 * control, and separately blocks method_1583 when the held stone cannot be used. Each hook runs at
 * the head of its target and reads the state classes anew on every call, so this class keeps no
 * state of its own.
 */
package garbevan.prominent.mixin.client;

import garbevan.prominent.client.FlamebornStoneClientState;
import garbevan.prominent.client.UnholyPrisonRestraintClient;
import garbevan.prominent.client.VaazEnteringAnimationClient;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_310.class)
public abstract class UnholyPrisonMinecraftClientMixin {
    /**
     * Setting a return value at the head skips method_1536 entirely, and its caller gets false
     * instead of whatever the method would have returned.
     */
    @Inject(method = "method_1536()Z", at = @At("HEAD"), cancellable = true)
    private void prominent$cancelUnholyPrisonAttack(CallbackInfoReturnable<Boolean> cir) {
        if (UnholyPrisonRestraintClient.isActive()
                || VaazEnteringAnimationClient.isControlLocked())
            cir.setReturnValue(false);
    }

    @Inject(method = "method_1583()V", at = @At("HEAD"), cancellable = true)
    private void prominent$cancelUnholyPrisonItemUse(CallbackInfo ci) {
        if (UnholyPrisonRestraintClient.isActive()
                || VaazEnteringAnimationClient.isControlLocked()) {
            ci.cancel();
            return;
        }

        // The lock check comes first, so while control is locked the unusable-stone message never
        // shows; the cast lets the stone state inspect this client instance.
        class_310 client = (class_310) (Object) this;
        if (FlamebornStoneClientState.shouldBlockHeldStoneUse(client)) {
            FlamebornStoneClientState.showUnusableMessage(client);
            ci.cancel();
        }
    }

    @Inject(method = "method_1590(Z)V", at = @At("HEAD"), cancellable = true)
    private void prominent$cancelUnholyPrisonBlockBreaking(boolean breaking, CallbackInfo ci) {
        if (UnholyPrisonRestraintClient.isActive()
                || VaazEnteringAnimationClient.isControlLocked())
            ci.cancel();
    }
}
