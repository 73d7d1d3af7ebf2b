// Stand-in for Minecraft's ResourceFactory (class_5912): only what this project calls.
package net.minecraft;

public interface class_5912 {
    default java.util.Optional method_14486(class_2960 arg0) { return null; }  // getResource
}
