// Stand-in for AzureLib's AzRendererPipeline: drawing does nothing.
package mod.azure.azurelib.rewrite.render;

import java.util.List;

import mod.azure.azurelib.rewrite.render.layer.AzRenderLayer;

public class AzRendererPipeline<T> {
    private final List<? extends AzRenderLayer<?>> layers;

    public AzRendererPipeline(List<? extends AzRenderLayer<?>> layers) {
        this.layers = layers;
    }

    /** Draws the model again with the context's current render type, light and colour. */
    public void reRender(AzRendererPipelineContext<T> context) {
    }
}
