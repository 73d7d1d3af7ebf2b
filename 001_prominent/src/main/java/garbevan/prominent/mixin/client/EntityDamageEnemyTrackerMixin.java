/*
 * After method_49034 of class_634 handles a class_8143 packet, the packet and the handler's
 * field_3699 are passed to NametagCombatTracker.onEntityDamage.
 */
package garbevan.prominent.mixin.client;

import garbevan.prominent.client.nametag.NametagCombatTracker;

import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_8143;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_634.class)
public abstract class EntityDamageEnemyTrackerMixin {
    @Shadow private class_638 field_3699;

    @Inject(method = "method_49034(Lnet/minecraft/class_8143;)V", at = @At("TAIL"))
    private void prominent$trackPvpCombat(class_8143 packet, CallbackInfo ci) {
        // A TAIL injection runs only when the original method reaches its last return, so the
        // tracker sees the packet after the handler's own work on it.
        NametagCombatTracker.onEntityDamage(field_3699, packet);
    }
}
