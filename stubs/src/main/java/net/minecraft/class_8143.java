// Stand-in for Minecraft's EntityDamageS2CPacket (class_8143): only what this project calls.
package net.minecraft;

public class class_8143 {
    public class_1282 method_49071(class_1937 arg0) { return null; }  // createDamageSource
}
