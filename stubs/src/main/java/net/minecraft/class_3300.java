// Stand-in for Minecraft's ResourceManager (class_3300): only what this project calls.
package net.minecraft;

public interface class_3300 extends class_5912 {
    default java.util.List method_14489(class_2960 arg0) { return null; }  // getAllResources
}
