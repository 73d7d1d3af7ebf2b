// Stand-in for Minecraft's ResourcePackCompatibility (class_3281): only what this project calls.
package net.minecraft;

public enum class_3281 {
    ;
    public boolean method_14437() { return false; }  // isCompatible
    public class_2561 method_14438() { return null; }  // getConfirmMessage
    public class_2561 method_14439() { return null; }  // getNotification
}
