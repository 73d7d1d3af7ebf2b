// Stand-in for Minecraft's PlayerListEntry (class_640): only what this project calls.
package net.minecraft;

public class class_640 {
    public com.mojang.authlib.GameProfile method_2966() { return null; }  // getProfile
    public class_2561 method_2971() { return null; }  // getDisplayName
}
