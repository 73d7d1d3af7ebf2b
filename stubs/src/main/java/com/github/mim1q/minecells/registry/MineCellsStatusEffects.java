// Stand-in for Mine Cells' status effects: only what this project calls.
package com.github.mim1q.minecells.registry;

import net.minecraft.class_1291;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4081;
import net.minecraft.class_7923;

public final class MineCellsStatusEffects {
    public static final class_1291 STUNNED = class_2378.method_10230(class_7923.field_41174,
            new class_2960("minecells", "stunned"), new Effect(class_4081.field_18272, 0xFFEE00));
    public static final class_1291 BLEEDING = class_2378.method_10230(class_7923.field_41174,
            new class_2960("minecells", "bleeding"), new Effect(class_4081.field_18272, 0xA00000));

    private MineCellsStatusEffects() {
    }

    private static final class Effect extends class_1291 {
        Effect(class_4081 category, int color) {
            super(category, color);
        }
    }
}
