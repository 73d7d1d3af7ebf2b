// Stand-in for Minecraft's Item (class_1792): only what this project calls.
package net.minecraft;

public class class_1792 implements class_1935 {
    public class_1271 method_7836(class_1937 arg0, class_1657 arg1, class_1268 arg2) { return null; }  // use
    public void method_7843(class_1799 arg0, class_1937 arg1, class_1657 arg2) { }  // onCraft
    public class_2561 method_7848() { return null; }  // getName
    public void method_7851(class_1799 arg0, class_1937 arg1, java.util.List arg2, class_1836 arg3) { }  // appendTooltip
    public class_1799 method_7854() { return null; }  // getDefaultStack
    public class_1799 method_7861(class_1799 arg0, class_1937 arg1, class_1309 arg2) { return null; }  // finishUsing
    public class_2561 method_7864(class_1799 arg0) { return null; }  // getName
    public String method_7876() { return null; }  // getTranslationKey
    public int method_7881(class_1799 arg0) { return 0; }  // getMaxUseTime
    public boolean method_7886(class_1799 arg0) { return false; }  // hasGlint
    public void method_7888(class_1799 arg0, class_1937 arg1, class_1297 arg2, int arg3, boolean arg4) { }  // inventoryTick

    public static class class_1793 {
        public class_1792.class_1793 method_7889(int arg0) { return null; }  // maxCount
        public class_1792.class_1793 method_7894(class_1814 arg0) { return null; }  // rarity
    }
}
