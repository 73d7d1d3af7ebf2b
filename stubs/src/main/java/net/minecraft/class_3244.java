// Stand-in for Minecraft's ServerPlayNetworkHandler (class_3244): only what this project calls.
package net.minecraft;

public class class_3244 implements class_5629 {
    public final class_3222 player;

    public class_3244(class_3222 player) {
        this.player = player;
    }

    @Override public class_3222 method_32311() { return player; }  // getPlayer

    public void method_14363(double x, double y, double z, float yaw, float pitch) { player.method_14251(player.method_51469(), x, y, z, yaw, pitch); }  // requestTeleport
    public void method_14364(class_2596 packet) { player.receive("[packet] " + packet); }  // sendPacket
}
