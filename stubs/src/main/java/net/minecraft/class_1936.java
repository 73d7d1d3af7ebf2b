// Stand-in for Minecraft's WorldAccess (class_1936): only what this project calls.
package net.minecraft;

public interface class_1936 extends class_1924, class_4538, class_1945 {
    default void method_8396(class_1657 arg0, class_2338 arg1, class_3414 arg2, class_3419 arg3, float arg4, float arg5) { }  // playSound
    default void method_8406(class_2394 arg0, double arg1, double arg2, double arg3, double arg4, double arg5, double arg6) { }  // addParticle
    default class_1267 method_8407() { return null; }  // getDifficulty
    default class_5819 method_8409() { return null; }  // getRandom
    default net.minecraft.server.MinecraftServer method_8503() { return null; }  // getServer
}
