// Stand-in for Xaero's Minimap HudMod: only what this project calls. INSTANCE is set when the minimap mod starts.
package xaero.common;

import xaero.common.minimap.MinimapInterface;

public class HudMod implements IXaeroMinimap {
    public static HudMod INSTANCE;

    private final MinimapInterface minimap = new MinimapInterface();

    public MinimapInterface getMinimap() {
        return minimap;
    }
}
