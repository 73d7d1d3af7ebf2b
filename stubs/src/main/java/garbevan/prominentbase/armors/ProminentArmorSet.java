// Stand-in for Prominent Base's ProminentArmorSet: only what this project calls.
package garbevan.prominentbase.armors;

import net.minecraft.class_1738;
import net.minecraft.class_1792;

public class ProminentArmorSet {
    public static class ProminentArmorItem extends class_1738 {
        public ProminentArmorItem(class_1792.class_1793 settings) {
            super(settings);
        }
    }
}
