// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): only what this project calls.
package net.minecraft;

public class class_634 implements class_2602 {
    public class_638 field_3699;  // world
    public class_640 method_2871(java.util.UUID arg0) { return null; }  // getPlayerListEntry
    @Override public void method_49034(class_8143 packet) { }  // onEntityDamage: the damaged entity's hurt animation and sound, which do nothing here
}
