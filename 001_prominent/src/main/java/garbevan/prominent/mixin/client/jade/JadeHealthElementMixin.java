/*
 * Rewrites the text of Jade's HealthElement once construction ends, as two leading spaces plus
 * "health/max". Each value of 1000 or more goes through CompactNumberFormat, and smaller values
 * keep DisplayHelper's comma format.
 */
package garbevan.prominent.mixin.client.jade;

import garbevan.prominent.utils.CompactNumberFormat;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import snownee.jade.impl.ui.HealthElement;
import snownee.jade.overlay.DisplayHelper;

@Mixin(HealthElement.class)
public abstract class JadeHealthElementMixin {
    @Shadow
    @Final
    private float maxHealth;

    @Shadow
    @Final
    private float health;

    @Shadow
    private String text;

    /**
     * Runs at the constructor's TAIL, so it reads the stored health and maxHealth fields rather
     * than the raw arguments, and replaces whatever text the constructor built.
     */
    @Inject(method = "<init>(FF)V", at = @At("TAIL"))
    private void prominent$compactHealthText(float rawMaxHealth, float rawHealth, CallbackInfo ci) {
        text = String.format("  %s/%s", prominent$part(health), prominent$part(maxHealth));
    }

    @Unique
    private static String prominent$part(float value) {
        // The cut-off is exactly 1000, so 999.9 stays comma-formatted and 1000 goes compact.
        return value >= 1000 ? CompactNumberFormat.format(value) : DisplayHelper.dfCommas.format(value);
    }
}
