// Stand-in for Xaero's World Map MapElementRenderHandler: keeps the element renderers drawn on the world map.
package xaero.map.element;

import java.util.ArrayList;
import java.util.List;

import xaero.map.mods.minimap.element.MinimapElementRendererWrapper;

public class MapElementRenderHandler {
    private final List<MinimapElementRendererWrapper<?, ?>> renderers = new ArrayList<>();

    public void add(MinimapElementRendererWrapper<?, ?> renderer) {
        renderers.add(renderer);
    }
}
