// Stand-in for Minecraft's ItemEntity (class_1542): only what this project calls.
package net.minecraft;

public class class_1542 extends class_1297 {
    protected class_1542(class_1299<? extends class_1542> type, class_1937 world) {
        super(type, world);
    }

    private final class_1799 stack = class_1799.field_8037;
    public class_1799 method_6983() { return stack; }  // getStack

    /** A player touching the item picks its stack up; once it is all taken the item entity is gone. */
    @Override public void method_5694(class_1657 player) {  // onPlayerCollision
        if (!world.method_8608() && player.method_31548().method_7394(stack) && stack.method_7960()) method_31472();
    }
}
