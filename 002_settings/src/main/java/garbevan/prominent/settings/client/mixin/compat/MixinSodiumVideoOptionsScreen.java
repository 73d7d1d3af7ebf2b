/*
 * Runs at the end of the options screen's constructor and selects a tab that was requested through
 * SodiumCompat. It takes the pending page key, translates it to text and compares that text,
 * case-insensitively, with each page's name, which it fetches by reflection. The first page whose
 * name contains the text becomes the selected tab in the shared static reference.
 */
package garbevan.prominent.settings.client.mixin.compat;

import garbevan.prominent.settings.client.compat.SodiumCompat;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(targets = "me/flashyreese/mods/reeses_sodium_options/client/gui/SodiumVideoOptionsScreen", remap = false)
public abstract class MixinSodiumVideoOptionsScreen {

    @Shadow
    @Final
    private static AtomicReference<class_2561> tabFrameSelectedTab;

    @Inject(method = "<init>", at = @At("TAIL"), require = 0)
    private void prominent_settings$applyPendingPage(class_437 prev, List pages, CallbackInfo ci) {
        String targetKey = SodiumCompat.consumePendingTargetPageKey();
        // Without a requested key or a page list, the method does nothing.
        if (targetKey == null || pages == null) {
            return;
        }
        String targetText = class_2561.method_43471(targetKey).getString().toLowerCase(Locale.ROOT);
        for (Object page : pages) {
            try {
                // If a page has no callable getName, or reflection fails in any other way, that
                // page is skipped and the loop moves on.
                class_2561 name = (class_2561) page.getClass().getMethod("getName").invoke(page);
                if (name != null && name.getString().toLowerCase(Locale.ROOT).contains(targetText)) {
                    tabFrameSelectedTab.set(name);
                    return;
                }
            } catch (Exception ignored) {
            }
        }
    }
}
