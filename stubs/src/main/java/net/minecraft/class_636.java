// Stand-in for Minecraft's ClientPlayerInteractionManager (class_636): only what this project calls.
package net.minecraft;

public class class_636 {
    public class_1269 method_2896(class_746 arg0, class_1268 arg1, class_3965 arg2) { return null; }  // interactBlock
    public class_1269 method_2905(class_1657 arg0, class_1297 arg1, class_1268 arg2) { return null; }  // interactEntity
    public class_1269 method_2917(class_1657 arg0, class_1297 arg1, class_3966 arg2, class_1268 arg3) { return null; }  // interactEntityAtLocation
    public class_1269 method_2919(class_1657 arg0, class_1268 arg1) { return null; }  // interactItem
    public class_1934 method_2920() { return null; }  // getCurrentGameMode
}
