// Stand-in for Xaero's Minimap InfoDisplayCompiler: only what this project calls.
package xaero.hud.minimap.info.render.compile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2561;

import xaero.hud.minimap.info.InfoDisplay;
import xaero.hud.minimap.module.MinimapSession;

public class InfoDisplayCompiler {
    private final List<class_2561> compiledLines = new ArrayList<>();

    public List<class_2561> compile(InfoDisplay<?> infoDisplay, MinimapSession session, int size, class_2338 playerPos) {
        compiledLines.clear();
        return compiledLines;
    }
}
