package garbevan.prominent.mixin.damage;

import garbevan.prominent.primordial.ArmorSetBonuses;
import garbevan.prominent.utils.PlayerDamageThresholdManager;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1309.class)
public abstract class PlayerDamageDealtTrackingMixin {

    @Inject(method = "method_6074(Lnet/minecraft/class_1282;F)V", at = @At("HEAD"))
    private void prominent$trackPlayerDamageDealt(class_1282 source, float amount, CallbackInfo ci) {
        class_1309 target = (class_1309) (Object) this;

        // Only track on server side
        if (target.method_37908().method_8608()) {
            return;
        }

        // Check if the attacker is a player (either as the entity or via projectile)
        class_3222 attackingPlayer = prominent$getAttackingPlayer(source);

        if (attackingPlayer != null && attackingPlayer != target) { // Don't track self-damage
            // Track the damage dealt by this player
            PlayerDamageThresholdManager.recordDamageDealt(attackingPlayer, amount);
            // Trigger armor set on-dealt-damage bonuses
            ArmorSetBonuses.onPlayerDealDamage(attackingPlayer, target, source, amount);
        }
    }

    private static class_3222 prominent$getAttackingPlayer(class_1282 source) {
        // Check if attacker is a player
        class_1297 attacker = source.method_5529();
        if (attacker instanceof class_3222 player) {
            return player;
        }

        // Check if source is a player (for projectiles, etc.)
        class_1297 directSource = source.method_5526();
        if (directSource instanceof class_3222 player) {
            return player;
        }

        return null;
    }
}
