// Stand-in for Minecraft's Session (class_320): only what this project calls.
package net.minecraft;

public class class_320 {
    public com.mojang.authlib.GameProfile method_1677() { return null; }  // getProfile
}
