// Stand-in for Xaero's Minimap MinimapInterface: only what this project calls.
package xaero.common.minimap;

import xaero.common.minimap.element.render.over.MinimapElementOverMapRendererHandler;

public class MinimapInterface {
    private final MinimapElementOverMapRendererHandler overMapRendererHandler = new MinimapElementOverMapRendererHandler();

    public MinimapElementOverMapRendererHandler getOverMapRendererHandler() {
        return overMapRendererHandler;
    }
}
