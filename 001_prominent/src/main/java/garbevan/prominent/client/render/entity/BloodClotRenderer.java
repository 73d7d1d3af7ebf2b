/*
 * Renders blood clots with their own model, texture and animator, and adds a BloodClotGlowLayer
 * pass. method_3933 culls every clot whose stored owner UUID does not match the local player's, so
 * the superclass visibility test runs only for the owner.
 */
package garbevan.prominent.client.render.entity;

import garbevan.prominent.client.render.layer.BloodClotGlowLayer;
import garbevan.prominent.entity.BloodClotEntity;

import java.util.UUID;

import mod.azure.azurelib.rewrite.render.entity.AzEntityRenderer;
import mod.azure.azurelib.rewrite.render.entity.AzEntityRendererConfig;
import mod.azure.azurelib.util.ClientUtils;

import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_4604;
import net.minecraft.class_5617;

public class BloodClotRenderer extends AzEntityRenderer<BloodClotEntity> {
    private static final class_2960 MODEL = new class_2960("prominent", "geo/blood_clot.geo.json");
    private static final class_2960 TEXTURE = new class_2960("prominent", "textures/entity/blood_clot/clot_a.png");

    public BloodClotRenderer(class_5617.class_5618 context) {
        super(createConfig(), context);
        // Set after super, so zero replaces the superclass's field_4673 value for clots.
        this.field_4673 = 0.0F;
    }

    // Only the clot's owner gets to see it
    @Override
    public boolean method_3933(BloodClotEntity entity, class_4604 frustum, double camX, double camY, double camZ) {
        class_1657 client = ClientUtils.getClientPlayer();
        // With no client player there is nothing to compare the owner against, so the clot is
        // treated as not visible.
        if (client == null) {
            return false;
        } else {
            UUID ownerUuid = entity.getOwnerUuid();
            // A null owner UUID fails as well. Only an exact UUID match falls through to the
            // normal test in the superclass with the same frustum and camera values.
            return ownerUuid != null && ownerUuid.equals(client.method_5667()) ? super.method_3933(entity, frustum, camX, camY, camZ) : false;
        }
    }

    private static AzEntityRendererConfig<BloodClotEntity> createConfig() {
        // The glow layer is part of the config, so every clot this renderer draws also goes
        // through that layer's render step.
        return AzEntityRendererConfig.builder(MODEL, TEXTURE)
                .setAnimatorProvider(BloodClotEntity.BloodClotAnimator::new)
                .addRenderLayer(new BloodClotGlowLayer())
                .build();
    }
}
