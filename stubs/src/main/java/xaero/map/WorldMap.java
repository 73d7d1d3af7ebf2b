// Stand-in for Xaero's World Map WorldMap: only what this project calls.
package xaero.map;

import xaero.map.element.MapElementRenderHandler;

public class WorldMap {
    public static MapElementRenderHandler mapElementRenderHandler;
}
