/*
 * Makes class_1297.method_5679 return true when the source matches class_8111.field_42345 and the
 * entity's type is registered as eldritch_end:crystal. All other cases reach the original method.
 */
package garbevan.prominent.mixin.damage;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_8111;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1297.class)
public abstract class EldritchCrystalFallDamageMixin {
    private static final class_2960 ELDRITCH_END_CRYSTAL_ID = new class_2960("eldritch_end", "crystal");

    @Inject(method = "method_5679(Lnet/minecraft/class_1282;)Z", at = @At("HEAD"), cancellable = true)
    private void prominent$makeEldritchEndCrystalIgnoreFallDamage(class_1282 damageSource,
            CallbackInfoReturnable<Boolean> cir) {
        class_1297 entity = (class_1297) (Object) this;
        // The source check runs first, so the registry lookup only happens for sources matching
        // field_42345.
        if (!damageSource.method_49708(class_8111.field_42345)) {
            return;
        }

        // Compares the id that class_7923.field_41177.method_10221 gives for method_5864, so only
        // that one registered type matches.
        if (ELDRITCH_END_CRYSTAL_ID
                .equals(class_7923.field_41177.method_10221(entity.method_5864()))) {
            cir.setReturnValue(true);
        }
    }
}
