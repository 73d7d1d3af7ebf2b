// Stand-in for Minecraft's ParentElement (class_4069): only what this project calls.
package net.minecraft;

public interface class_4069 extends class_364 {
    default java.util.List<? extends class_364> method_25396() { return java.util.List.of(); }  // children
}
