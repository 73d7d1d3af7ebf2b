// Stand-in for Minecraft's DefaultAttributeRegistry (class_5135): only what this project calls.
package net.minecraft;

public class class_5135 {
    public static class_5132 method_26873(class_1299 arg0) { return null; }  // get
}
