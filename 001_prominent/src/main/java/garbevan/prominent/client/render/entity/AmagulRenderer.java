/*
 * Renders the Amagul entity with its geo model, texture and AmagulAnimator. createConfig builds
 * them into one config, which is handed to AzEntityRenderer.
 */
package garbevan.prominent.client.render.entity;

import garbevan.prominent.entity.AmagulEntity;

import mod.azure.azurelib.rewrite.render.entity.AzEntityRenderer;
import mod.azure.azurelib.rewrite.render.entity.AzEntityRendererConfig;

import net.minecraft.class_2960;
import net.minecraft.class_5617;

public class AmagulRenderer extends AzEntityRenderer<AmagulEntity> {
    private static final class_2960 MODEL = new class_2960("prominent", "geo/amagul.geo.json");
    private static final class_2960 TEXTURE = new class_2960("prominent", "textures/boss/amagul/amagul.png");

    public AmagulRenderer(class_5617.class_5618 context) {
        super(createConfig(), context);
        // Assigned after super, so it overrides the superclass's field_4673; the clone renderer
        // uses the same 0.8f.
        this.field_4673 = 0.8f;
    }

    /**
     * Static because it runs inside the super call, before the instance exists.
     */
    private static AzEntityRendererConfig<AmagulEntity> createConfig() {
        return AzEntityRendererConfig.builder(MODEL, TEXTURE)
                .setAnimatorProvider(AmagulEntity.AmagulAnimator::new)
                .build();
    }
}
