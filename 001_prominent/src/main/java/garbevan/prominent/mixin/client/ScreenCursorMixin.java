/*
 * After each method_47413 of class_437 reaches its end, the screen and mouse coordinates go to
 * CursorManager.onScreenRender, so the cursor is updated on every such render of any class_437.
 */
package garbevan.prominent.mixin.client;

import garbevan.prominent.client.render.CursorManager;

import net.minecraft.class_332;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_437.class)
public class ScreenCursorMixin {
    @Inject(method = "method_47413(Lnet/minecraft/class_332;IIF)V", at = @At("TAIL"))
    private void prominent$updateCursor(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // The double cast through Object lets the mixin pass itself as the class_437 it is merged
        // into.
        CursorManager.onScreenRender((class_437) (Object) this, mouseX, mouseY);
    }
}
