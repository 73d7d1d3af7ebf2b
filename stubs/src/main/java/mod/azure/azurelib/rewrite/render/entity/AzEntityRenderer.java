// Stand-in for AzureLib's AzEntityRenderer: an entity renderer built from its config; drawing does nothing.
package mod.azure.azurelib.rewrite.render.entity;

import mod.azure.azurelib.rewrite.render.AzRendererPipeline;

import net.minecraft.class_1297;
import net.minecraft.class_5617;
import net.minecraft.class_897;

public abstract class AzEntityRenderer<T extends class_1297> extends class_897<T> {
    private final AzEntityRendererConfig<T> config;
    private final AzRendererPipeline<T> rendererPipeline;

    protected AzEntityRenderer(AzEntityRendererConfig<T> config, class_5617.class_5618 context) {
        super(context);
        this.config = config;
        this.rendererPipeline = new AzRendererPipeline<>(config.renderLayers());
    }
}
