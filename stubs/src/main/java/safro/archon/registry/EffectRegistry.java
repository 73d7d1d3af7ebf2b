// Stand-in for Archon's effect registry: only what this project calls.
package safro.archon.registry;

import net.minecraft.class_1291;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4081;
import net.minecraft.class_7923;

public final class EffectRegistry {
    public static final class_1291 RAGE = class_2378.method_10230(class_7923.field_41174,
            new class_2960("archon", "rage"), new Effect(class_4081.field_18271, 0xAA0000));

    private EffectRegistry() {
    }

    private static final class Effect extends class_1291 {
        Effect(class_4081 category, int color) {
            super(category, color);
        }
    }
}
