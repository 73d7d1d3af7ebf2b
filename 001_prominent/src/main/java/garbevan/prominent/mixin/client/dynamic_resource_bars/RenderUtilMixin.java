/*
 * Replaces the string that renderText builds for a bar's label: the built string is discarded and
 * rebuilt as the compact forms of current and max joined by " / ".
 */
package garbevan.prominent.mixin.client.dynamic_resource_bars;

import dev.muon.dynamic_resource_bars.util.HorizontalAlignment;
import dev.muon.dynamic_resource_bars.util.RenderUtil;

import garbevan.prominent.utils.CompactNumberFormat;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_5250;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(RenderUtil.class)
public abstract class RenderUtilMixin {
    /**
     * The parameters after original capture renderText's own arguments, which is how current and
     * max reach this replacement; the rest are accepted but unused.
     */
    @Redirect(method = "renderText(FFLnet/minecraft/class_332;IIILdev/muon/dynamic_resource_bars/util/HorizontalAlignment;)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_2561;method_43470(Ljava/lang/String;)Lnet/minecraft/class_5250;"))
    private static class_5250 prominent$compactBarText(
        String original,
        float current,
        float max,
        class_332 graphics,
        int baseX,
        int baseY,
        int color,
        HorizontalAlignment alignment
    ) {
        return class_2561.method_43470(CompactNumberFormat.format(current) + " / " + CompactNumberFormat.format(max));
    }
}
