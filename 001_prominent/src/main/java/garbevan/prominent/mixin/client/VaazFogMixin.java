/*
 * Thins fog in the "prominent" dimensions whose path starts with "vaaz_". After method_3211 has
 * set up fog, the hook checks that there is a focused entity, that the fog kind, thick-fog flag
 * and camera submersion state all match, and that neither fog-causing status effect is active.
 * Only then does it override the shader fog start and end with values scaled from the view
 * distance.
 */
package garbevan.prominent.mixin.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2960;
import net.minecraft.class_4184;
import net.minecraft.class_5636;
import net.minecraft.class_758;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_758.class)
public abstract class VaazFogMixin {
    @Unique
    private static final float PROMINENT_VAAZ_FOG_START_MULTIPLIER = 0.15f;
    @Unique
    private static final float PROMINENT_VAAZ_FOG_END_MULTIPLIER = 0.75f;
    @Unique
    private static final float PROMINENT_VAAZ_MAX_FOG_DISTANCE = 192.0f;

    /**
     * TAIL placement matters: fog values set here replace whatever the method set earlier in the
     * same call.
     */
    @Inject(method = "method_3211(Lnet/minecraft/class_4184;Lnet/minecraft/class_758$class_4596;FZF)V", at = @At("TAIL"))
    private static void prominent$reduceVaazFog(
            class_4184 camera,
            class_758.class_4596 fogType,
            float viewDistance,
            boolean thickFog,
            float tickDelta,
            CallbackInfo ci) {
        class_1297 focusedEntity = camera.method_19331();
        if (focusedEntity == null
                || fogType != class_758.class_4596.field_20946
                || !thickFog
                || camera.method_19334() != class_5636.field_27888
                || prominent$hasStatusFog(focusedEntity)
                || !prominent$isVaazDimension(focusedEntity)) {
            return;
        }

        // The end is capped at 192 before scaling and the start is not: with view distance 256,
        // start is 38.4 and end is 144; with 128, start is 19.2 and end is 96.
        float fogEnd = Math.min(viewDistance, PROMINENT_VAAZ_MAX_FOG_DISTANCE) * PROMINENT_VAAZ_FOG_END_MULTIPLIER;
        RenderSystem.setShaderFogStart(viewDistance * PROMINENT_VAAZ_FOG_START_MULTIPLIER);
        RenderSystem.setShaderFogEnd(fogEnd);
    }

    @Unique
    private static boolean prominent$hasStatusFog(class_1297 focusedEntity) {
        // Only living entities can carry the two checked effects; any other focused entity counts
        // as having no status fog.
        if (focusedEntity instanceof class_1309 livingEntity) {
            return livingEntity.method_6059(class_1294.field_5919)
                    || livingEntity.method_6059(class_1294.field_38092);
        }
        return false;
    }

    @Unique
    private static boolean prominent$isVaazDimension(class_1297 focusedEntity) {
        // Matches on the identifier of the entity's current world: its method_12836 part must
        // equal "prominent" and its method_12832 part must start with "vaaz_".
        class_2960 dimensionId = focusedEntity.method_37908().method_27983().method_29177();
        return "prominent".equals(dimensionId.method_12836())
                && dimensionId.method_12832().startsWith("vaaz_");
    }
}
