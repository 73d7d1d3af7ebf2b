/*
 * Shortens the absorption text that the health bar renderer passes to renderAdditionText, so
 * "+1500" becomes "+" followed by CompactNumberFormat's form of 1500.
 */
package garbevan.prominent.mixin.client.dynamic_resource_bars;

import dev.muon.dynamic_resource_bars.render.HealthBarRenderer;

import garbevan.prominent.utils.CompactNumberFormat;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Mixin(HealthBarRenderer.class)
public abstract class HealthBarRendererMixin {
    @ModifyArg(method = "render(Lnet/minecraft/class_332;Lnet/minecraft/class_1657;FFIF)V", at = @At(value = "INVOKE", target = "Ldev/muon/dynamic_resource_bars/util/RenderUtil;renderAdditionText(Ljava/lang/String;Lnet/minecraft/class_332;III)V"), index = 0)
    private static String prominent$compactAbsorptionText(String text) {
        if (!text.startsWith("+")) {
            return text;
        }

        // Values under 1000 keep their text. A bare "+", non-digits, or a number too large for a
        // long make parseLong throw, and that also returns the text unchanged.
        try {
            long value = Long.parseLong(text.substring(1));
            return value >= 1000
                ? "+" + CompactNumberFormat.format(value)
                : text;
        } catch (NumberFormatException e) {
            return text;
        }
    }
}
