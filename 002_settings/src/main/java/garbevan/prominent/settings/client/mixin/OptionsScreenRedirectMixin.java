/*
 * Opens ClassicOptionsScreen instead of class_429 when the useClassicOptionsScreen config flag is
 * set, by cancelling method_25426 at its head.
 */
package garbevan.prominent.settings.client.mixin;

import garbevan.prominent.settings.client.screen.ClassicOptionsScreen;
import garbevan.prominent.settings.config.ProminentSettingsConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_429;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin({class_429.class})
public class OptionsScreenRedirectMixin {

    @Shadow @Final private class_437 field_2501;

    @Inject(at = @At("HEAD"), method = "method_25426()V", cancellable = true)
    private void redirectToClassicOptions(CallbackInfo ci) {
        // A null INSTANCE or a false flag lets the original method run unchanged.
        if (ProminentSettingsConfig.INSTANCE != null && ProminentSettingsConfig.INSTANCE.useClassicOptionsScreen) {
            class_310 client = class_310.method_1551();
            // Cancelling at HEAD skips the whole original body. The switch to the new screen is
            // handed to method_18858 as a task, rather than calling method_1507 inside this
            // method, and the new screen is built with this screen's field_2501 value.
            ci.cancel();
            client.method_18858(() -> client.method_1507(new ClassicOptionsScreen(field_2501)));
        }
    }
}
