// Stand-in for Tiered's ModifierUtils: only what this project calls.
package draylar.tiered.api;

import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2960;

public class ModifierUtils {
    /**
     * A random tier among those Tiered's data (item_attributes) allows for the item; no tier data ships with
     * the mods here, so there is none to pick.
     */
    public static class_2960 getRandomAttributeIDFor(class_1657 player, class_1792 item, boolean reforge) {
        return null;
    }

    /** As getRandomAttributeIDFor, among the tiers of the given qualities. */
    public static class_2960 getRandomAttributeForQuality(List<String> qualities, class_1792 item, boolean reforge) {
        return null;
    }

    // The tier an item carries is kept in its "Tiered" NBT compound under "Tier"
    public static class_2960 getAttributeID(class_1799 itemStack) {
        class_2487 tierTag = itemStack.method_7941("Tiered");
        if (tierTag != null && tierTag.method_10545("Tier")) {
            return new class_2960(tierTag.method_10558("Tier"));
        }
        return null;
    }
}
