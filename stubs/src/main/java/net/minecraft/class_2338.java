// Stand-in for Minecraft's BlockPos (class_2338): only what this project calls.
package net.minecraft;

public class class_2338 extends class_2382 {
    public class_2338 method_10084() { return null; }  // up
    public class_2338 method_10086(int arg0) { return null; }  // up
    public static class_2338 method_49637(double arg0, double arg1, double arg2) { return null; }  // ofFloored
    public static class_2338 method_49638(class_2374 arg0) { return null; }  // ofFloored
    public class_2338 method_10069(int arg0, int arg1, int arg2) { return null; }

    public static class class_2339 extends class_2338 {
        public class_2338.class_2339 method_10103(int arg0, int arg1, int arg2) { return null; }  // set
        public class_2338.class_2339 method_25505(class_2382 arg0, class_2350 arg1) { return null; }  // set
    }
}
