// Stand-in for Minecraft's ButtonWidget (class_4185): only what this project calls.
package net.minecraft;

public class class_4185 extends class_4264 {
    public class_4185.class_7841 field_40754;  // DEFAULT_NARRATION_SUPPLIER
    public static class_4185.class_7840 method_46430(class_2561 arg0, class_4185.class_4241 arg1) { return null; }  // builder

    public static interface class_4241 {
    }

    public static class class_7840 {
        public class_4185 method_46431() { return null; }  // build
        public class_4185.class_7840 method_46434(int arg0, int arg1, int arg2, int arg3) { return null; }  // dimensions
    }

    public static interface class_7841 {
    }
}
