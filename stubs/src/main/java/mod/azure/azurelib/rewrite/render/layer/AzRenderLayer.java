// Stand-in for AzureLib's AzRenderLayer: only what this project calls.
package mod.azure.azurelib.rewrite.render.layer;

import mod.azure.azurelib.rewrite.model.AzBone;
import mod.azure.azurelib.rewrite.render.AzRendererPipelineContext;

public interface AzRenderLayer<T> {
    void preRender(AzRendererPipelineContext<T> context);

    void render(AzRendererPipelineContext<T> context);

    void renderForBone(AzRendererPipelineContext<T> context, AzBone bone);
}
