// Stand-in for Xaero's Minimap InfoDisplayRenderer (mixin target): only what this project calls.
package xaero.hud.minimap.info.render;

import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import org.joml.Matrix4f;

import xaero.common.graphics.CustomRenderTypes;
import xaero.common.misc.Misc;
import xaero.hud.minimap.Minimap;
import xaero.hud.minimap.info.InfoDisplay;
import xaero.hud.minimap.info.render.compile.InfoDisplayCompiler;
import xaero.hud.minimap.module.MinimapSession;
import xaero.hud.render.util.RenderBufferUtil;

public class InfoDisplayRenderer {
    private static final int LINE_HEIGHT = 10;
    private static final int BACKGROUND_COLOR = 0x80000000;

    private final InfoDisplayCompiler compiler = new InfoDisplayCompiler();

    /** Each info display's lines under the minimap, one a line: a background rect, then the text over it. */
    public void render(class_332 guiGraphics, MinimapSession session, Minimap minimap, int height, int size, class_2338 playerPos,
                       int scaledX, int scaledY, float mapScale, class_4597.class_4598 renderTypeBuffer) {
        class_4587 matrices = guiGraphics.method_51448();
        Matrix4f matrix = matrices.method_23760().method_23761();
        class_4588 backgroundBuffer = renderTypeBuffer.getBuffer(CustomRenderTypes.MAP_COLOR_OVERLAY);
        int y = scaledY + height;
        for (InfoDisplay<?> infoDisplay : minimap.getInfoDisplays()) {
            for (class_2561 line : compiler.compile(infoDisplay, session, size, playerPos)) {
                RenderBufferUtil.addColoredRect(matrix, backgroundBuffer, scaledX, y, size, LINE_HEIGHT, BACKGROUND_COLOR);
                Misc.drawNormalText(matrices, line, scaledX + 1, y + 1, 0xFFFFFF, true, renderTypeBuffer);
                y += LINE_HEIGHT;
            }
        }
    }
}
