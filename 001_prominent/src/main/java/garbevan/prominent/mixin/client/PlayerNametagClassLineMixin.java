/*
 * Extends method_4213 of class_1007 in three places. At the head, the name argument is replaced by
 * NametagClassLineRenderer.styleName's result, wrapped by ClientDevBadges.decorateName using
 * method_5667. Just before the second method_3926 call, the matrix stack is raised 0.25875 if the
 * class line renderer is enabled. At the tail, NametagClassLineRenderer.render draws the class
 * line using this renderer's field_4676 and method_3932, with the name as it stands at the
 * method's end.
 */
package garbevan.prominent.mixin.client;

import garbevan.prominent.client.devbadge.ClientDevBadges;
import garbevan.prominent.client.nametag.NametagClassLineRenderer;

import net.minecraft.class_1007;
import net.minecraft.class_2561;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_591;
import net.minecraft.class_742;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1007.class)
public abstract class PlayerNametagClassLineMixin extends class_922<class_742, class_591<class_742>> {

    protected PlayerNametagClassLineMixin(class_5617.class_5618 context, class_591<class_742> model, float shadowRadius) {
        super(context, model, shadowRadius);
    }

    @ModifyVariable(
        method = "method_4213(Lnet/minecraft/class_742;Lnet/minecraft/class_2561;Lnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V",
        at = @At("HEAD"),
        argsOnly = true,
        ordinal = 0
    )
    private class_2561 prominent$colorNameByRelation(
        class_2561 name,
        class_742 player,
        class_2561 original,
        class_4587 matrices,
        class_4597 vertexConsumers,
        int light
    ) {
        // ordinal 0 with argsOnly selects the first class_2561 parameter. Styling runs first, and
        // the badge decoration wraps the styled result.
        return ClientDevBadges.decorateName(player.method_5667(), NametagClassLineRenderer.styleName(player, name));
    }

    // Lifts the name label to make room for the class line drawn beneath it
    @Inject(
        method = "method_4213(Lnet/minecraft/class_742;Lnet/minecraft/class_2561;Lnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/class_922;method_3926(Lnet/minecraft/class_1297;Lnet/minecraft/class_2561;Lnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V",
            ordinal = 1
        )
    )
    private void prominent$raiseNameForClassLine(
        class_742 player,
        class_2561 text,
        class_4587 matrices,
        class_4597 vertexConsumers,
        int light,
        CallbackInfo ci
    ) {
        if (NametagClassLineRenderer.enabled()) {
            // The translation is made just before the second method_3926 call, so the first call
            // sees the unmodified matrix.
            matrices.method_46416(0.0F, 0.25875F, 0.0F);
        }
    }

    @Inject(
        method = "method_4213(Lnet/minecraft/class_742;Lnet/minecraft/class_2561;Lnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V",
        at = @At("TAIL")
    )
    private void prominent$renderClassLine(
        class_742 player,
        class_2561 text,
        class_4587 matrices,
        class_4597 vertexConsumers,
        int light,
        CallbackInfo ci
    ) {
        // A TAIL injection runs only if method_4213 reaches its final return. The class line then
        // uses the matrix state the method left behind.
        NametagClassLineRenderer.render(
            this.field_4676,
            this.method_3932(),
            player,
            text,
            matrices,
            vertexConsumers,
            light
        );
    }
}
