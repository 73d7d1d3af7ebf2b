// Stand-in for Mine Cells' HealthFlaskItem (mixin target): only what this project calls.
package com.github.mim1q.minecells.item;

import net.minecraft.class_1792;

public class HealthFlaskItem extends class_1792 {
    public HealthFlaskItem(class_1792.class_1793 settings) {
        super(settings);
    }
}
