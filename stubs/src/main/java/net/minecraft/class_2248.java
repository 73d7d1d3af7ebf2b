// Stand-in for Minecraft's Block (class_2248): only what this project calls.
package net.minecraft;

public class class_2248 extends class_4970 implements class_1935 {
    public class_2248(class_4970.class_2251 settings) {
    }

    @Override public class_1792 method_8389() { return class_1747.byBlock(this); }  // asItem

    private final class_2680 defaultState = new class_2680(this);
    public class_2680 method_9564() { return defaultState; }  // getDefaultState
}
