// Stand-in for Minecraft's InputUtil (class_3675): only what this project calls.
package net.minecraft;

public class class_3675 {
    public static class_3675.class_306 field_16237;  // UNKNOWN_KEY
    public static class_3675.class_306 method_15985(int arg0, int arg1) { return null; }  // fromKeyCode

    public static class class_306 {
    }

    public static enum class_307 {
        field_1672;
        public class_3675.class_306 method_1447(int arg0) { return null; }  // createFromCode
    }
}
