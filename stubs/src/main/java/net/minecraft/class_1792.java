// Stand-in for Minecraft's Item (class_1792): only what this project calls.
package net.minecraft;

public class class_1792 implements class_1935 {
    private final int maxCount;
    private final class_1814 rarity;

    public class_1792(class_1792.class_1793 settings) {
        this.maxCount = settings.maxCount;
        this.rarity = settings.rarity;
    }

    @Override public class_1792 method_8389() { return this; }  // asItem
    public int getMaxCount() { return maxCount; }
    public class_1814 getRarity() { return rarity; }
    @Override public String toString() { class_2960 id = class_7923.field_41178.method_10221(this); return id == null ? super.toString() : id.toString(); }

    public class_1271 method_7836(class_1937 arg0, class_1657 arg1, class_1268 arg2) { return class_1271.method_22430(arg1.method_5998(arg2)); }  // use
    public void method_7843(class_1799 arg0, class_1937 arg1, class_1657 arg2) { }  // onCraft
    public class_2561 method_7848() { return class_2561.method_43471(method_7876()); }  // getName
    public void method_7851(class_1799 arg0, class_1937 arg1, java.util.List<class_2561> arg2, class_1836 arg3) { }  // appendTooltip
    public class_1799 method_7854() { return new class_1799(this); }  // getDefaultStack
    public class_1799 method_7861(class_1799 arg0, class_1937 arg1, class_1309 arg2) { return arg0; }  // finishUsing
    public class_2561 method_7864(class_1799 arg0) { return class_2561.method_43471(method_7876()); }  // getName
    public String method_7876() { class_2960 id = class_7923.field_41178.method_10221(this); return id == null ? "item.unregistered" : "item." + id.method_12836() + "." + id.method_12832().replace('/', '.'); }  // getTranslationKey
    public int method_7881(class_1799 arg0) { return 0; }  // getMaxUseTime
    public boolean method_7886(class_1799 arg0) { return arg0.method_7942(); }  // hasGlint
    public void method_7888(class_1799 arg0, class_1937 arg1, class_1297 arg2, int arg3, boolean arg4) { }  // inventoryTick

    public static class class_1793 {
        int maxCount = 64;
        class_1814 rarity = class_1814.field_8906;
        public class_1792.class_1793 method_7889(int arg0) { maxCount = arg0; return this; }  // maxCount
        public class_1792.class_1793 method_7894(class_1814 arg0) { rarity = arg0; return this; }  // rarity
    }
}
