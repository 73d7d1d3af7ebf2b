// Stand-in for Minecraft's MessageHandler (class_7594): only what this project calls.
package net.minecraft;

public class class_7594 {
    public void method_45748(class_7471 arg0, com.mojang.authlib.GameProfile arg1, class_2556.class_7602 arg2) { }  // onChatMessage
}
