// Stand-in for Minecraft's DamageSources (class_8109): only what this project calls.
package net.minecraft;

public class class_8109 {
    public class_1282 method_48795(class_5321 arg0) { return null; }  // create
    public class_1282 method_48796(class_5321 arg0, class_1297 arg1) { return null; }  // create
    public class_1282 method_48802(class_1657 arg0) { return null; }  // playerAttack
    public class_1282 method_48813() { return null; }  // onFire
    public class_1282 method_51847() { return null; }  // genericKill
}
