// Stand-in for Xaero's Minimap MinimapFBORenderer (mixin target): only what this project calls.
package xaero.common.minimap.render;

import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_332;
import net.minecraft.class_5321;

import xaero.common.graphics.CustomVertexConsumers;
import xaero.common.minimap.MinimapProcessor;
import xaero.hud.minimap.module.MinimapSession;

public class MinimapFBORenderer {
    public void renderChunksToFBO(MinimapSession session, class_332 drawContext, MinimapProcessor minimap, class_243 renderPos,
                                  class_5321<class_1937> mapDimension, double mapDimensionScale, int scaledX, float minimapScale,
                                  int minimapSize, boolean cave, boolean worldMapLoaded, int loadedLevels, double sin, double cos,
                                  boolean lighting, CustomVertexConsumers customVertexConsumers) {
    }
}
