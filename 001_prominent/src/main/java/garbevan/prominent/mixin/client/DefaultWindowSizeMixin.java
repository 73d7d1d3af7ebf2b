/*
 * Enlarges the game window once, the first time method_1507 sets a non-null screen while
 * field_1687 is still null.
 */
package garbevan.prominent.mixin.client;

import net.minecraft.class_1041;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_310.class)
public abstract class DefaultWindowSizeMixin {
    private static final int PROMINENT_DEFAULT_WIDTH = 1280;
    private static final int PROMINENT_DEFAULT_HEIGHT = 720;

    /**
     * This static flag lasts for the whole run; once it is set, no later screen change resizes the
     * window.
     */
    @Unique
    private static boolean prominent$resizedStartupWindow;

    @Shadow
    public class_638 field_1687;

    @Shadow
    public abstract class_1041 method_22683();

    @Inject(method = "method_1507(Lnet/minecraft/class_437;)V", at = @At("TAIL"))
    private void prominent$resizeWindowOnInitialMenu(class_437 screen, CallbackInfo ci) {
        if (prominent$resizedStartupWindow || this.field_1687 != null || screen == null) {
            return;
        }

        class_1041 window = this.method_22683();
        // When there is no window or method_4498 is true, the flag is still set, so the check is
        // never retried.
        if (window == null || window.method_4498()) {
            prominent$resizedStartupWindow = true;
            return;
        }

        // Either dimension below its minimum triggers a resize to the full 1280 by 720. A 1600 by
        // 600 window therefore becomes 1280 by 720 and its width shrinks.
        if (window.method_4480() < PROMINENT_DEFAULT_WIDTH || window.method_4507() < PROMINENT_DEFAULT_HEIGHT) {
            window.method_36813(PROMINENT_DEFAULT_WIDTH, PROMINENT_DEFAULT_HEIGHT);
        }

        prominent$resizedStartupWindow = true;
    }
}
