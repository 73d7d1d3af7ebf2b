// Stand-in for Minecraft's Util (class_156): only what this project calls.
package net.minecraft;

public class class_156 {
    public static long method_658() { return 0L; }  // getMeasuringTimeMs
    public static class_156.class_158 method_668() { return null; }  // getOperatingSystem
    public static void method_29775(java.nio.file.Path arg0, java.nio.file.Path arg1, java.nio.file.Path arg2) { }  // relativeCopy
    public static String method_30309(String arg0, class_5462 arg1) { return null; }  // replaceInvalidChars

    public static enum class_158 {
        ;
        public void method_673(java.net.URI arg0) { }  // open
    }
}
