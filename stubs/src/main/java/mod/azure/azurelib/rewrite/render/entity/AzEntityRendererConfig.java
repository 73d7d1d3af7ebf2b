// Stand-in for AzureLib's AzEntityRendererConfig: model and texture ids, animator provider and render layers.
package mod.azure.azurelib.rewrite.render.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import mod.azure.azurelib.rewrite.animation.impl.AzEntityAnimator;
import mod.azure.azurelib.rewrite.render.layer.AzRenderLayer;

import net.minecraft.class_1297;
import net.minecraft.class_2960;

public class AzEntityRendererConfig<T extends class_1297> {
    private final class_2960 modelLocation;
    private final class_2960 textureLocation;
    private final Supplier<? extends AzEntityAnimator<?>> animatorProvider;
    private final List<AzRenderLayer<? extends T>> renderLayers;

    private AzEntityRendererConfig(Builder<?> builder) {
        this.modelLocation = builder.modelLocation;
        this.textureLocation = builder.textureLocation;
        this.animatorProvider = builder.animatorProvider;
        this.renderLayers = (List) List.copyOf(builder.renderLayers);
    }

    public static <T extends class_1297> Builder<T> builder(class_2960 modelLocation, class_2960 textureLocation) {
        return new Builder<>(modelLocation, textureLocation);
    }

    public List<AzRenderLayer<? extends T>> renderLayers() { return renderLayers; }

    public static class Builder<T extends class_1297> {
        private final class_2960 modelLocation;
        private final class_2960 textureLocation;
        private Supplier<? extends AzEntityAnimator<?>> animatorProvider;
        private final List<AzRenderLayer<? extends T>> renderLayers = new ArrayList<>();

        protected Builder(class_2960 modelLocation, class_2960 textureLocation) {
            this.modelLocation = modelLocation;
            this.textureLocation = textureLocation;
        }

        public Builder<T> setAnimatorProvider(Supplier<? extends AzEntityAnimator<?>> animatorProvider) {
            this.animatorProvider = animatorProvider;
            return this;
        }

        public Builder<T> addRenderLayer(AzRenderLayer<? extends T> renderLayer) {
            renderLayers.add(renderLayer);
            return this;
        }

        /** The config for the entity type the renderer draws (the animator and layers name it). */
        public <R extends T> AzEntityRendererConfig<R> build() {
            return new AzEntityRendererConfig<>(this);
        }
    }
}
