// Stand-in for Things' ThingsItems: only what this project calls.
package com.glisco.things.items;

import net.minecraft.class_1792;

public class ThingsItems {
    public static final class_1792 BROKEN_WATCH = new class_1792(new class_1792.class_1793());
}
