// Stand-in for Minecraft's Session (class_320): only what this project calls.
package net.minecraft;

public class class_320 {
    private final com.mojang.authlib.GameProfile profile;

    public class_320(com.mojang.authlib.GameProfile profile) { this.profile = profile; }

    public com.mojang.authlib.GameProfile method_1677() { return profile; }  // getProfile
}
