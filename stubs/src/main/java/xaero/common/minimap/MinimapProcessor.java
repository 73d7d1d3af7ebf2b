// Stand-in for Xaero's Minimap MinimapProcessor (mixin target): only what this project calls.
package xaero.common.minimap;

import net.minecraft.class_332;

import xaero.common.graphics.CustomVertexConsumers;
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

    /** Draws the minimap through the FBO renderer, or the safe-mode one when FBOs are not used. */
    public void onRender(class_332 guiGraphics, int x, int y, int width, int height, double scale, int size, int boxSize,
                         float partial, CustomVertexConsumers customVertexConsumers) {
        if (minimapInterface.usingFBO()) {
            minimapInterface.getMinimapFBORenderer().renderMinimap(session, guiGraphics, this, x, y, width, height, scale, size,
                    partial, customVertexConsumers);
        } else {
            minimapInterface.getMinimapSafeModeRenderer().renderMinimap(session, guiGraphics, this, x, y, width, height, scale, size,
                    partial, customVertexConsumers);
        }
    }
}
