/*
 * Renders the unspeakable entity with its own geo model, texture and UnspeakableAnimator.
 * createConfig builds them into one config, which is handed to AzEntityRenderer.
 */
package garbevan.prominent.client.render.entity;

import garbevan.prominent.entity.UnspeakableEntity;

import mod.azure.azurelib.rewrite.render.entity.AzEntityRenderer;
import mod.azure.azurelib.rewrite.render.entity.AzEntityRendererConfig;

import net.minecraft.class_2960;
import net.minecraft.class_5617;

public class UnspeakableRenderer extends AzEntityRenderer<UnspeakableEntity> {
    private static final class_2960 MODEL = new class_2960("prominent", "geo/unspeakable.geo.json");
    private static final class_2960 TEXTURE = new class_2960("prominent", "textures/entity/unspeakable/unspeakable.png");

    public UnspeakableRenderer(class_5617.class_5618 context) {
        super(createConfig(), context);
        // Assigned after super, so zero replaces the superclass's value of field_4673 for this
        // renderer.
        this.field_4673 = 0.0F;
    }

    /**
     * Static because it is evaluated as the argument to super, before any instance state exists.
     */
    private static AzEntityRendererConfig<UnspeakableEntity> createConfig() {
        return AzEntityRendererConfig.builder(MODEL, TEXTURE)
                .setAnimatorProvider(UnspeakableEntity.UnspeakableAnimator::new)
                .build();
    }
}
