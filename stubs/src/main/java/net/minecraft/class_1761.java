// Stand-in for Minecraft's ItemGroup (class_1761): only what this project calls.
package net.minecraft;

public class class_1761 {

    public static interface class_7704 {
        default void method_45420(class_1799 arg0) { }  // add
        default void method_45421(class_1935 arg0) { }  // add
    }

    public static class class_7913 {
        public class_1761.class_7913 method_47320(java.util.function.Supplier arg0) { return null; }  // icon
        public class_1761.class_7913 method_47321(class_2561 arg0) { return null; }  // displayName
        public class_1761 method_47324() { return null; }  // build
    }
}
