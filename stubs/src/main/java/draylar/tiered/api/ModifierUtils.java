// Stand-in for Tiered's ModifierUtils: only what this project calls.
package draylar.tiered.api;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2960;

public class ModifierUtils {
    // The tier an item carries is kept in its "Tiered" NBT compound under "Tier"
    public static class_2960 getAttributeID(class_1799 itemStack) {
        class_2487 tierTag = itemStack.method_7941("Tiered");
        if (tierTag != null && tierTag.method_10545("Tier")) {
            return new class_2960(tierTag.method_10558("Tier"));
        }
        return null;
    }
}
