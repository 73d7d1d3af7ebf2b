// Stand-in for Minecraft's ParentElement (class_4069): only what this project calls.
package net.minecraft;

import java.util.List;

public interface class_4069 extends class_364 {
    List<? extends class_364> method_25396();  // children
    void method_25395(class_364 focused);  // setFocused
}
