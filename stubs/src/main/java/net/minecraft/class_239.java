// Stand-in for Minecraft's HitResult (class_239): only what this project calls.
package net.minecraft;

public class class_239 {
    public class_239.class_240 method_17783() { return null; }  // getType

    public static enum class_240 {
        field_1332;
    }
}
