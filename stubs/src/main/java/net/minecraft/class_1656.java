// Stand-in for Minecraft's PlayerAbilities (class_1656): only what this project calls.
package net.minecraft;

public class class_1656 {
    public boolean field_7478;  // allowFlying
    public boolean field_7479;  // flying
}
