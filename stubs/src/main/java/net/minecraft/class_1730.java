// Stand-in for Minecraft's EnderChestInventory (class_1730): only what this project calls.
package net.minecraft;

public class class_1730 implements class_1263 {
    private final class_1799[] stacks = new class_1799[27];

    public class_1730() {
        java.util.Arrays.fill(stacks, class_1799.field_8037);
    }

    @Override public class_1799 method_5438(int arg0) { return stacks[arg0]; }  // getStack
    @Override public int method_5439() { return stacks.length; }  // size
    @Override public void method_5447(int arg0, class_1799 arg1) { stacks[arg0] = arg1; }  // setStack
}
