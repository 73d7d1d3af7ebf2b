// Stand-in for Minecraft's Util (class_156): only what this project calls.
package net.minecraft;

public class class_156 {
    public static long method_658() { return System.nanoTime() / 1_000_000L; }  // getMeasuringTimeMs
    public static class_156.class_158 method_668() { return class_158.field_1132; }  // getOperatingSystem
    public static void method_29775(java.nio.file.Path src, java.nio.file.Path dest, java.nio.file.Path toCopy) throws java.io.IOException {  // relativeCopy
        java.nio.file.Path target = dest.resolve(src.relativize(toCopy).toString());
        if (java.nio.file.Files.isDirectory(toCopy)) java.nio.file.Files.createDirectories(target);
        else { java.nio.file.Files.createDirectories(target.getParent()); java.nio.file.Files.copy(toCopy, target); }
    }
    public static String method_30309(String string, class_5462 predicate) {  // replaceInvalidChars
        StringBuilder out = new StringBuilder();
        for (char c : string.toLowerCase(java.util.Locale.ROOT).toCharArray()) out.append(predicate.test(c) ? c : '_');
        return out.toString();
    }  // replaceInvalidChars

    public static enum class_158 {
        field_1132;  // UNKNOWN: opening a folder or link is a desktop call, done by nobody here
        public void method_673(java.net.URI arg0) { }  // open
    }
}
