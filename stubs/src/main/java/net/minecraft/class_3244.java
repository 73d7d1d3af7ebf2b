// Stand-in for Minecraft's ServerPlayNetworkHandler (class_3244): only what this project calls.
package net.minecraft;

public class class_3244 implements class_5629 {
    public final class_3222 player;

    public class_3244(class_3222 player) {
        this.player = player;
    }

    @Override public class_3222 method_32311() { return player; }  // getPlayer

    /** The player is placed, and the position packet places the client's player, when this process's client plays as it. */
    public void method_14363(double x, double y, double z, float yaw, float pitch) {  // requestTeleport
        player.method_5808(x, y, z, yaw, pitch);
        class_746 client = player.clientPlayer();
        if (client != null) client.method_5808(x, y, z, yaw, pitch);
    }
    public void method_14364(class_2596 packet) { player.receive("[packet] " + packet); }  // sendPacket
}
