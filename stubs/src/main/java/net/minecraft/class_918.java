// Stand-in for Minecraft's ItemRenderer (class_918): only what this project calls.
package net.minecraft;

public class class_918 {
    public class_763 method_4012() { return null; }  // getModels
}
