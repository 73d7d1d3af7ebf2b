package garbevan.prominent.settings.client.mixin.compat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Null guard for Sodium's {@code OptionImpl.hasChanged()}.
 *
 * <p>Applied with {@code require = 0}, so it stays inert when the target
 * method is absent.
 */
@Environment(EnvType.CLIENT)
@Mixin(targets = "me/jellysquid/mods/sodium/client/gui/options/OptionImpl", remap = false)
public abstract class MixinOptionImplNullSafety {
    @Shadow
    private Object value;

    /**
     * If {@code value} is null, reports {@code false} ("unchanged") instead of
     * running the original {@code hasChanged()}.
     */
    @Inject(method = "hasChanged", at = @At("HEAD"), cancellable = true, require = 0)
    private void prominent_settings$guardNullValue(final CallbackInfoReturnable<Boolean> cir) {
        if (this.value == null) {
            cir.setReturnValue(Boolean.FALSE);
        }
    }
}
