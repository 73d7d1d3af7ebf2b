// Stand-in for Xaero's Minimap MinimapSession: only what this project calls.
package xaero.hud.minimap.module;

public class MinimapSession {
    private int width;

    public int getWidth(double screenScale) {
        return width;
    }
}
