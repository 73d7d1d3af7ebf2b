/*
 * Adds a red emissive overlay to blood clots. render draws the model twice more with the emissive
 * texture, each time under a different render type, at full light. renderLayer swaps the shared
 * pipeline context's render type, light, colour and vertex consumer, re-runs the pipeline, then
 * restores every swapped value so later rendering sees the original state. preRender and
 * renderForBone do nothing.
 */
package garbevan.prominent.client.render.layer;

import garbevan.prominent.entity.BloodClotEntity;

import mod.azure.azurelib.rewrite.model.AzBone;
import mod.azure.azurelib.rewrite.render.AzRendererPipelineContext;
import mod.azure.azurelib.rewrite.render.layer.AzRenderLayer;
import mod.azure.azurelib.util.ClientUtils;

import net.minecraft.class_1657;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4588;

public class BloodClotGlowLayer implements AzRenderLayer<BloodClotEntity> {
    private static final class_2960 EMISSIVE_TEXTURE = new class_2960("prominent", "textures/entity/blood_clot/clot_a_e.png");
    /**
     * Packed light given to both emissive passes in place of the entity's own light value.
     */
    private static final int FULL_BRIGHT_LIGHT = 15728880;
    private static final float COLOR_RED = 1.0F;
    private static final float COLOR_NONE = 0.0F;
    private static final float COLOR_ALPHA = 1.0F;

    @Override
    public void preRender(AzRendererPipelineContext<BloodClotEntity> context) {
    }

    @Override
    public void render(AzRendererPipelineContext<BloodClotEntity> context) {
        BloodClotEntity entity = animatableOf(context);
        class_1657 client = ClientUtils.getClientPlayer();
        // The overlay is skipped when there is no client player or when method_5756 reports true
        // for that player.
        if (client == null || entity.method_5756(client)) {
            return;
        }

        renderLayer(context, class_1921.method_42600(EMISSIVE_TEXTURE), COLOR_RED, COLOR_NONE, COLOR_NONE);
        // Same texture and red tint as the first pass, but under a second render type from
        // class_1921, so the overlay is drawn once per type.
        renderLayer(context, class_1921.method_23287(EMISSIVE_TEXTURE), COLOR_RED, COLOR_NONE, COLOR_NONE);
    }

    @Override
    public void renderForBone(AzRendererPipelineContext<BloodClotEntity> context, AzBone bone) {
    }

    // Re-renders the model with the given render type at full brightness, then restores the context
    private static void renderLayer(AzRendererPipelineContext<BloodClotEntity> context, class_1921 renderType, float red, float green, float blue) {
        // Saves every context value this method overwrites. The same context goes on through the
        // pipeline, so leaving the red tint or full light in place would carry into whatever
        // renders after this layer.
        class_1921 prevRenderType = context.renderType();
        int prevPackedLight = context.packedLight();
        class_4588 prevVertexConsumer = context.vertexConsumer();
        float prevRed = context.red();
        float prevGreen = context.green();
        float prevBlue = context.blue();
        float prevAlpha = context.alpha();

        context.setRenderType(renderType);
        context.setPackedLight(FULL_BRIGHT_LIGHT);
        context.setRed(red);
        context.setGreen(green);
        context.setBlue(blue);
        context.setAlpha(COLOR_ALPHA);
        // The vertex consumer comes from the buffer source for the new render type, so the
        // re-render writes into that type's buffer instead of the one the model used.
        context.setVertexConsumer(context.multiBufferSource().getBuffer(renderType));
        context.rendererPipeline().reRender(context);

        // Restores exactly the set of values saved above, with the vertex consumer put back last.
        context.setRenderType(prevRenderType);
        context.setPackedLight(prevPackedLight);
        context.setRed(prevRed);
        context.setGreen(prevGreen);
        context.setBlue(prevBlue);
        context.setAlpha(prevAlpha);
        context.setVertexConsumer(prevVertexConsumer);
    }

    private static BloodClotEntity animatableOf(AzRendererPipelineContext<BloodClotEntity> context) {
        return context.animatable();
    }
}
