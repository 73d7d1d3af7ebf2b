// Stand-in for Minecraft's Inventory (class_1263): only what this project calls.
package net.minecraft;

public interface class_1263 {
    default void method_5431() { }  // markDirty
    default class_1799 method_5434(int arg0, int arg1) { return null; }  // removeStack
    default class_1799 method_5438(int arg0) { return null; }  // getStack
    default int method_5439() { return 0; }  // size
    default void method_5447(int arg0, class_1799 arg1) { }  // setStack
    default boolean method_18862(java.util.Set<class_1792> items) {  // containsAny
        for (int i = 0; i < method_5439(); i++) {
            class_1799 stack = method_5438(i);
            if (stack != null && !stack.method_7960() && items.contains(stack.method_7909())) return true;
        }
        return false;
    }
}
