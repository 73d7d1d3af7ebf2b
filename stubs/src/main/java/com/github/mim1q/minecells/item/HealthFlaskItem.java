// Stand-in for Mine Cells' HealthFlaskItem (mixin target): only what this project calls.
package com.github.mim1q.minecells.item;

import java.util.List;

import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;

/** Mine Cells' own drinking numbers are not modelled here: each of these is the plain item's. */
public class HealthFlaskItem extends class_1792 {
    public HealthFlaskItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {  // finishUsing
        return super.method_7861(stack, world, user);
    }

    @Override
    public int method_7881(class_1799 stack) {  // getMaxUseTime
        return super.method_7881(stack);
    }

    @Override
    public void method_7851(class_1799 stack, class_1937 world, List<class_2561> tooltip, class_1836 context) {  // appendTooltip
        super.method_7851(stack, world, tooltip, context);
    }
}
