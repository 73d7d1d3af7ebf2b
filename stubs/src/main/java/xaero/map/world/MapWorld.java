// Stand-in for Xaero's World Map MapWorld: only what this project calls.
package xaero.map.world;

import net.minecraft.class_1937;
import net.minecraft.class_5321;

public class MapWorld {
    private class_5321<class_1937> currentDimensionId;

    public class_5321<class_1937> getCurrentDimensionId() {
        return currentDimensionId;
    }
}
