/*
 * Renders the Amagul clone with the same geo model and texture as AmagulRenderer. It differs only
 * in the clone's own animator, which createConfig passes to the config builder before the
 * superclass constructor runs.
 */
package garbevan.prominent.client.render.entity;

import garbevan.prominent.entity.AmagulCloneEntity;

import mod.azure.azurelib.rewrite.render.entity.AzEntityRenderer;
import mod.azure.azurelib.rewrite.render.entity.AzEntityRendererConfig;

import net.minecraft.class_2960;
import net.minecraft.class_5617;

public class AmagulCloneRenderer extends AzEntityRenderer<AmagulCloneEntity> {
    private static final class_2960 MODEL = new class_2960("prominent", "geo/amagul.geo.json");
    private static final class_2960 TEXTURE = new class_2960("prominent", "textures/boss/amagul/amagul.png");

    public AmagulCloneRenderer(class_5617.class_5618 context) {
        super(createConfig(), context);
        // Assigned after super, so this value replaces whatever the superclass constructor left in
        // field_4673.
        this.field_4673 = 0.8f;
    }

    /**
     * Static because it runs as the argument to super, before any instance state exists.
     */
    private static AzEntityRendererConfig<AmagulCloneEntity> createConfig() {
        return AzEntityRendererConfig.builder(MODEL, TEXTURE)
                .setAnimatorProvider(AmagulCloneEntity.AmagulCloneAnimator::new)
                .build();
    }
}
