/*
 * While VaazEnteringAnimationClient reports controls locked, overrides the camera after
 * class_4184.method_19321 has positioned it. The pose comes from getCameraPose for this frame's
 * tickDelta. When controls are not locked, the camera is left exactly as the original method set
 * it.
 */
package garbevan.prominent.mixin.client;

import garbevan.prominent.client.VaazEnteringAnimationClient;

import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_243;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = class_4184.class, priority = 5000)
public abstract class EnteringAnimationCameraMixin {
    @Shadow private boolean field_18719;

    @Shadow protected abstract void method_19327(double x, double y, double z);

    @Shadow protected abstract void method_19325(float yaw, float pitch);

    @Inject(
        method = "method_19321(Lnet/minecraft/class_1922;Lnet/minecraft/class_1297;ZZF)V",
        at = @At("TAIL")
    )
    private void prominent$scriptEnteringAnimationCamera(
        class_1922 area,
        class_1297 focusedEntity,
        boolean thirdPerson,
        boolean inverseView,
        float tickDelta,
        CallbackInfo ci
    ) {
        // Controls being locked is the only condition checked. focusedEntity, thirdPerson and
        // inverseView play no part in the override.
        if (!VaazEnteringAnimationClient.isControlLocked()) {
            return;
        }

        VaazEnteringAnimationClient.CameraPose pose = VaazEnteringAnimationClient.getCameraPose(tickDelta);
        // Setting field_18719 from the pose lets the scripted pose alone decide whether the player
        // model is drawn during the animation.
        this.field_18719 = pose.renderPlayerModel();
        class_243 pos = pose.pos();
        // Both rotation and position come straight from the pose, replacing whatever the original
        // method computed from the focused entity.
        this.method_19325(pose.yaw(), pose.pitch());
        this.method_19327(pos.field_1352, pos.field_1351, pos.field_1350);
    }
}
