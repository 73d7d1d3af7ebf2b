// Stand-in for Xaero's Minimap CustomRenderTypes: only what this project's stand-ins name.
package xaero.common.graphics;

import net.minecraft.class_1921;

public class CustomRenderTypes {
    public static final class_1921 MAP_COLOR_OVERLAY = new class_1921();
}
