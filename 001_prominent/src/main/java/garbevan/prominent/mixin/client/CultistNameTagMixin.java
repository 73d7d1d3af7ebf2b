/*
 * Replaces class_897.method_3926's label drawing for entities that CultistNames.isCultist accepts.
 * The original call is cancelled, and a plain-text copy of the passed name is drawn above the
 * entity, oriented by the dispatcher in field_4676. Other entities keep the normal rendering.
 */
package garbevan.prominent.mixin.client;

import garbevan.prominent.utils.CultistNames;

import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_897;
import net.minecraft.class_898;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_897.class)
public abstract class CultistNameTagMixin {
    @Shadow
    @Final
    protected class_898 field_4676;

    @Shadow
    public abstract class_327 method_3932();

    @Inject(method = "method_3926(Lnet/minecraft/class_1297;Lnet/minecraft/class_2561;Lnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V", at = @At("HEAD"), cancellable = true)
    private void prominent$renderCultistNameTag(class_1297 entity, class_2561 fallbackName, class_4587 matrices, class_4597 vertexConsumers, int light, CallbackInfo ci) {
        if (!CultistNames.isCultist(entity)) {
            return;
        }

        // Cancelling happens before the blank check, so a cultist with a blank name gets no label
        // at all rather than the default one.
        ci.cancel();
        // Rebuilding the text from getString keeps only the characters and drops any styling on
        // fallbackName.
        class_2561 customName = class_2561.method_43470(fallbackName.getString());

        if (customName.getString().isBlank()) {
            return;
        }

        // Pushing the matrix stack keeps the translate, rotate and scale local to this label. The
        // pop at the end restores it; without the pop, every later draw would inherit these
        // transforms.
        matrices.method_22903();
        // The label is placed 0.75 above the entity's method_17682 height, so it rises with taller
        // entities.
        matrices.method_22904(0.0D, 0.75D + entity.method_17682(), 0.0D);
        matrices.method_22907(field_4676.method_24197());
        matrices.method_22905(-0.020833334F, -0.020833334F, -0.020833334F);

        class_327 textRenderer = method_3932();
        // Starting at minus half the text width centres the string on the entity. For example, a
        // name 40 units wide starts at x = -20.
        float textX = -textRenderer.method_27525(customName) / 2.0F;
        textRenderer.method_30882(
            customName,
            textX,
            0.0F,
            -3060690,
            true,
            matrices.method_23760().method_23761(),
            vertexConsumers,
            class_327.class_6415.field_33993,
            0,
            15728880
        );

        matrices.method_22909();
    }
}
