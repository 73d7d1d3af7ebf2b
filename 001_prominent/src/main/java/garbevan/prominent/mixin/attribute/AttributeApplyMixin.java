/*
 * Appends four attributes from AttributeRegistry to the builder returned by
 * class_1309.method_26827, so attribute sets built from that builder include them.
 */
package garbevan.prominent.mixin.attribute;

import garbevan.prominent.registry.AttributeRegistry;

import net.minecraft.class_1309;
import net.minecraft.class_5132;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = class_1309.class, priority = 1000)
public class AttributeApplyMixin {
	@Inject(method = "method_26827()Lnet/minecraft/class_5132$class_5133;", at = @At("RETURN"))
    private static void prominent$registerAttributes(CallbackInfoReturnable<class_5132.class_5133> cir) {
        // The hook runs at RETURN, so it adds to the builder the original method has already
        // filled. Each method_26867 call returns that builder, which is what lets the calls chain.
        cir.getReturnValue()
                .method_26867(AttributeRegistry.ARTIFACT_DAMAGE)
                .method_26867(AttributeRegistry.TITAN_DAMAGE)
                .method_26867(AttributeRegistry.MAGIC_RESISTANCE)
                .method_26867(AttributeRegistry.ARTIFACT_PHASE);
    }
}
