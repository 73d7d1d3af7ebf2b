// Stand-in for Xaero's Minimap MinimapElementOverMapRendererHandler: keeps the element renderers drawn over the minimap.
package xaero.common.minimap.element.render.over;

import java.util.ArrayList;
import java.util.List;

import xaero.common.minimap.element.render.MinimapElementRenderer;

public class MinimapElementOverMapRendererHandler {
    private final List<MinimapElementRenderer<?, ?>> renderers = new ArrayList<>();

    public void add(MinimapElementRenderer<?, ?> renderer) {
        renderers.add(renderer);
    }

    public List<MinimapElementRenderer<?, ?>> getRenderers() {
        return renderers;
    }
}
