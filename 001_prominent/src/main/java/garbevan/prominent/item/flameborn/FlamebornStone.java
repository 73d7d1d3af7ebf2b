/*
 * Defines an item that adds three tooltip lines and returns false from method_7886. On every
 * method_7888 call it attaches the enchantment registered as yigd:soulbound, at level 1, to any
 * stack for which method_7942 is false.
 */
package garbevan.prominent.item.flameborn;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class FlamebornStone extends class_1792 {
    public FlamebornStone(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public void method_7851(
            class_1799 stack,
            class_1937 world,
            List<class_2561> tooltip,
            class_1836 context
    ) {

        // The first line combines the field_1065 colour with the italic flag, and the blank text
        // line after it separates it from the second line.
        tooltip.add(class_2561.method_43471("item.prominent.flameborn_stone.tooltip.1").method_10862(class_2583.field_24360.method_10977(class_124.field_1065).method_10978(true)));

        tooltip.add(class_2561.method_43470(" "));


        tooltip.add(class_2561.method_43471("item.prominent.flameborn_stone.tooltip.2").method_10862(class_2583.field_24360.method_10977(class_124.field_1054)));

    };

    @Override
    public boolean method_7886(class_1799 stack) {
        return false;
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
        // Only stacks without any enchantment get the soulbound enchantment
        if (stack.method_7942()) {
            // Returning here leaves stacks that already carry an enchantment as they are, so
            // repeated calls do not keep adding the same enchantment.
            return;
        }

        // The enchantment is looked up by id in class_7923.field_41176 on each call, and the
        // result goes straight to method_7978 with level 1.
        stack.method_7978(class_7923.field_41176.method_10223(new class_2960("yigd:soulbound")), 1);
    }
}
