// Stand-in for Xaero's Minimap Minimap: only what this project calls.
package xaero.hud.minimap;

import java.util.ArrayList;
import java.util.List;

import xaero.common.minimap.render.MinimapFBORenderer;
import xaero.common.minimap.render.MinimapSafeModeRenderer;
import xaero.hud.minimap.info.InfoDisplay;

public class Minimap {
    private boolean usingFBO;
    private final List<InfoDisplay<?>> infoDisplays = new ArrayList<>();
    private final MinimapFBORenderer minimapFBORenderer = new MinimapFBORenderer();
    private final MinimapSafeModeRenderer minimapSafeModeRenderer = new MinimapSafeModeRenderer();

    public boolean usingFBO() {
        return usingFBO;
    }

    /** The info displays under the minimap, in the order they are drawn. */
    public List<InfoDisplay<?>> getInfoDisplays() {
        return infoDisplays;
    }

    public MinimapFBORenderer getMinimapFBORenderer() {
        return minimapFBORenderer;
    }

    public MinimapSafeModeRenderer getMinimapSafeModeRenderer() {
        return minimapSafeModeRenderer;
    }
}
