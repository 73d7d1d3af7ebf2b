// Stand-in for Minecraft's ItemGroup (class_1761): only what this project calls.
package net.minecraft;

public class class_1761 {
    private final java.util.function.Supplier<class_1799> icon;
    private final class_2561 displayName;

    private class_1761(java.util.function.Supplier<class_1799> icon, class_2561 displayName) {
        this.icon = icon;
        this.displayName = displayName;
    }

    public class_2561 method_7737() { return displayName; }  // getDisplayName
    public class_1799 method_7747() { return icon == null ? class_1799.field_8037 : icon.get(); }  // getIcon
    /** The group's entries, as Fabric's entry events add them when the creative screen lists the group. */
    public java.util.List<class_1799> method_47313() {  // getDisplayStacks
        class_2960 id = class_7923.field_44687.method_10221(this);
        net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries entries = new net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries();
        if (id != null) net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents.modifyEntriesEvent(class_5321.method_29179(class_7924.field_44688, id)).invoker().modifyEntries(entries);
        return entries.getDisplayStacks();
    }

    public static interface class_7704 {
        default void method_45420(class_1799 arg0) { }  // add
        default void method_45421(class_1935 arg0) { }  // add
    }

    public static class class_7913 {
        private java.util.function.Supplier<class_1799> icon;
        private class_2561 displayName;
        public class_1761.class_7913 method_47320(java.util.function.Supplier<class_1799> arg0) { icon = arg0; return this; }  // icon
        public class_1761.class_7913 method_47321(class_2561 arg0) { displayName = arg0; return this; }  // displayName
        public class_1761 method_47324() { return new class_1761(icon, displayName); }  // build
    }
}
