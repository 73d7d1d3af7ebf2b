// Stand-in for Minecraft's ResourceManager (class_3300): only what this project calls.
package net.minecraft;

import java.util.List;

public interface class_3300 extends class_5912 {
    List<class_3298> method_14489(class_2960 id);  // getAllResources
}
