/*
 * Applies Mixin handlers to class_1297 so that entities accepted by
 * AmagulFightHelper.isProtectedEncounterEntity ignore fire, and entities accepted by
 * isAmagulCrystal resist everything for a short time. The four HEAD injections act independently.
 * One calls method_5646 whenever method_5809 reports true. Two force fixed results from
 * method_5753 and method_5862. The last makes method_5679 return true for four source keys or for
 * young crystals. When no condition holds, each target method runs unchanged.
 */
package garbevan.prominent.mixin.damage;

import garbevan.prominent.utils.AmagulFightHelper;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_8111;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1297.class)
public abstract class AmagulEncounterEntityMixin {
    /**
     * Shadowed so the handlers can read the target's field_6012 directly; the name and type must
     * match the target class or the mixin cannot apply.
     */
    @Shadow
    public int field_6012;

    @Shadow
    public abstract boolean method_5809();

    @Shadow
    public abstract void method_5646();

    @Inject(method = "method_5670()V", at = @At("HEAD"))
    private void prominent$clearAmagulEncounterFire(CallbackInfo ci) {
        class_1297 entity = (class_1297) (Object) this;
        // This check runs at the start of every method_5670 call. Testing method_5809 first means
        // method_5646 is only called while method_5809 reports true.
        if (AmagulFightHelper.isProtectedEncounterEntity(entity) && method_5809()) {
            method_5646();
        }
    }

    @Inject(method = "method_5753()Z", at = @At("HEAD"), cancellable = true)
    private void prominent$makeAmagulEncounterEntitiesFireImmune(CallbackInfoReturnable<Boolean> cir) {
        if (AmagulFightHelper.isProtectedEncounterEntity((class_1297) (Object) this)) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "method_5862()Z", at = @At("HEAD"), cancellable = true)
    private void prominent$hideAmagulEncounterFire(CallbackInfoReturnable<Boolean> cir) {
        if (AmagulFightHelper.isProtectedEncounterEntity((class_1297) (Object) this)) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "method_5679(Lnet/minecraft/class_1282;)Z", at = @At("HEAD"), cancellable = true)
    private void prominent$protectAmagulEncounterEntities(class_1282 damageSource, CallbackInfoReturnable<Boolean> cir) {
        class_1297 entity = (class_1297) (Object) this;
        if (AmagulFightHelper.isProtectedEncounterEntity(entity) && prominent$isFireDamage(damageSource)) {
            cir.setReturnValue(true);
        } else if (AmagulFightHelper.isAmagulCrystal(entity) && this.field_6012 < 30) {
            cir.setReturnValue(true);
        }
    }

    // Amagul crystals are invulnerable to all damage during their first 30 ticks

    private boolean prominent$isFireDamage(class_1282 damageSource) {
        // Matches the source against four class_8111 keys with method_49708; any single match is
        // enough.
        return damageSource.method_49708(class_8111.field_42335)
                || damageSource.method_49708(class_8111.field_42337)
                || damageSource.method_49708(class_8111.field_42338)
                || damageSource.method_49708(class_8111.field_42339);
    }

}
