/*
 * Two @ModifyVariable handlers inside method_14570 of class_3324 pass a flag between them through
 * prominent$firstJoin. The first records whether the class_2487 local was stored as null. The
 * second, on the store of the class_5321 dimension local, swaps in
 * FirstSpawnHandler.getFirstSpawnDimension when that flag is set. This only works if the
 * class_2487 store comes before the dimension store within the same call.
 */
package garbevan.prominent.mixin.player;

import garbevan.prominent.player.FirstSpawnHandler;

import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2535;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(class_3324.class)
public abstract class PlayerManagerFirstSpawnMixin {
    @Shadow @Final private MinecraftServer field_14360;

    /**
     * The flag belongs to the class_3324 instance, not to any player. It is set by the first
     * handler and read and cleared by the second during one method_14570 call.
     */
    @Unique private boolean prominent$firstJoin;

    @ModifyVariable(
        method = "method_14570(Lnet/minecraft/class_2535;Lnet/minecraft/class_3222;)V",
        at = @At(value = "STORE"),
        ordinal = 0
    )
    private class_2487 prominent$detectFirstJoin(class_2487 playerData) {
        // A null class_2487 sets the flag to true. Any non-null value sets it to false, and the
        // stored value itself is returned unchanged.
        this.prominent$firstJoin = playerData == null;
        return playerData;
    }

    @ModifyVariable(
        method = "method_14570(Lnet/minecraft/class_2535;Lnet/minecraft/class_3222;)V",
        at = @At(value = "STORE"),
        ordinal = 0
    )
    private class_5321<class_1937> prominent$firstSpawnInVaaz(
        class_5321<class_1937> dimension,
        class_2535 connection,
        class_3222 player
    ) {
        if (!this.prominent$firstJoin) {
            return dimension;
        }
        // The flag is cleared before delegating, so only the first matching dimension store after
        // a null class_2487 is replaced. Later stores keep their own value.
        this.prominent$firstJoin = false;
        return FirstSpawnHandler.getFirstSpawnDimension(this.field_14360, player, dimension);
    }
}
