// Stand-in for Xaero's Minimap Minimap: only what this project calls.
package xaero.hud.minimap;

public class Minimap {
    private boolean usingFBO;

    public boolean usingFBO() {
        return usingFBO;
    }
}
