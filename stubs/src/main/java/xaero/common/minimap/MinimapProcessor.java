// Stand-in for Xaero's Minimap MinimapProcessor (mixin target): only what this project calls.
package xaero.common.minimap;

import xaero.hud.minimap.Minimap;
import xaero.hud.minimap.module.MinimapSession;

public class MinimapProcessor {
    private final MinimapSession session = new MinimapSession();
    private final Minimap minimapInterface = new Minimap();
    private int minimapSize;
    private int fboBufferSize = 512;

    public MinimapSession getSession() {
        return session;
    }

    public int getMinimapSize() {
        return minimapSize;
    }

    public Minimap getMinimapInterface() {
        return minimapInterface;
    }

    public int getFBOBufferSize() {
        return fboBufferSize;
    }

    // The safe-mode buffer is the smallest power of two that holds the map
    public int getMinimapBufferSize(int minimapSize) {
        int bufferSize = 1;
        while (bufferSize < minimapSize) {
            bufferSize *= 2;
        }
        return bufferSize;
    }
}
