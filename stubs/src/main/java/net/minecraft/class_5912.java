// Stand-in for Minecraft's ResourceFactory (class_5912): only what this project calls.
package net.minecraft;

import java.util.Optional;

public interface class_5912 {
    Optional<class_3298> method_14486(class_2960 id);  // getResource
}
