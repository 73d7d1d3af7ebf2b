// Stand-in for Xaero's Minimap MinimapSafeModeRenderer (mixin target): only what this project calls.
package xaero.common.minimap.render;

import net.minecraft.class_1297;
import net.minecraft.class_1657;

import xaero.common.minimap.MinimapProcessor;
import xaero.common.settings.ModSettings;
import xaero.hud.minimap.module.MinimapSession;

public class MinimapSafeModeRenderer {
    public void updateMapFrameSafeMode(MinimapSession session, MinimapProcessor minimap, class_1657 player, class_1297 viewEntity,
                                       int scaledX, int scaledY, float minimapScale, int minimapSize, boolean cave, int loadedLevels,
                                       double sin, double cos, boolean lockNorth, ModSettings settings) {
    }
}
