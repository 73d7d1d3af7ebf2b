// Stand-in for Xaero's Minimap MinimapSafeModeRenderer (mixin target): only what this project calls.
package xaero.common.minimap.render;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_5321;

import xaero.common.graphics.CustomVertexConsumers;
import xaero.common.minimap.MinimapProcessor;
import xaero.common.settings.ModSettings;
import xaero.hud.minimap.module.MinimapSession;

public class MinimapSafeModeRenderer {
    /** Draws the minimap; draws nothing here. */
    public void renderMinimap(MinimapSession session, class_332 guiGraphics, MinimapProcessor minimap, int x, int y, int width,
                              int height, double scale, int size, float partial, CustomVertexConsumers customVertexConsumers) {
    }

    /** Updates the safe-mode map frame around the client's player, then draws it. */
    public void renderChunks(MinimapSession session, class_332 guiGraphics, MinimapProcessor minimap, class_243 renderPos,
                             class_5321<class_1937> mapDimension, double mapDimensionScale, int scaledX, int scaledY,
                             float minimapScale, float partial, int minimapSize, boolean cave, boolean worldMapLoaded,
                             int loadedLevels, double sin, double cos, boolean lockNorth, boolean lighting, ModSettings settings,
                             CustomVertexConsumers customVertexConsumers) {
        class_310 client = class_310.method_1551();
        updateMapFrameSafeMode(session, minimap, client.field_1724, client.method_1560(), scaledX, scaledY, minimapScale,
                minimapSize, cave, loadedLevels, sin, cos, lockNorth, settings);
    }

    public void updateMapFrameSafeMode(MinimapSession session, MinimapProcessor minimap, class_1657 player, class_1297 viewEntity,
                                       int scaledX, int scaledY, float minimapScale, int minimapSize, boolean cave, int loadedLevels,
                                       double sin, double cos, boolean lockNorth, ModSettings settings) {
    }
}
