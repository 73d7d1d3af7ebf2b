// Stand-in for Mine Cells' MineCellsDimension: only what this project calls.
package com.github.mim1q.minecells.dimension;

import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

public enum MineCellsDimension {
    PROMENADE_OF_THE_CONDEMNED("promenade");

    public final class_5321<class_1937> key;

    MineCellsDimension(String path) {
        this.key = class_5321.method_29179(class_7924.field_41223, new class_2960("minecells", path));
    }
}
