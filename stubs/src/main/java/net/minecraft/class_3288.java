// Stand-in for Minecraft's ResourcePackProfile (class_3288): only what this project calls.
package net.minecraft;

public class class_3288 {
    public class_3262 method_14458() { return null; }  // createResourcePack
    public String method_14463() { return null; }  // getName
}
