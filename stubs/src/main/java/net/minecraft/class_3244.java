// Stand-in for Minecraft's ServerPlayNetworkHandler (class_3244): only what this project calls.
package net.minecraft;

public class class_3244 implements class_5629 {
    public final class_3222 player;

    public class_3244(class_3222 player) {
        this.player = player;
    }

    public void method_14363(double arg0, double arg1, double arg2, float arg3, float arg4) { }  // requestTeleport
}
