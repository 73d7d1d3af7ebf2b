// Stand-in for Accessories' SlotReference: only what this project calls.
package io.wispforest.accessories.api.slot;

import net.minecraft.class_1799;

/** One accessory slot of an entity: what is worn there. */
public class SlotReference {
    private class_1799 stack = class_1799.field_8037;

    public class_1799 getStack() {
        return stack;
    }

    public void setStack(class_1799 stack) {
        this.stack = stack;
    }
}
