// Stand-in for Minecraft's PlayerManager (class_3324): only what this project calls.
package net.minecraft;

public class class_3324 {
    private final java.util.List<class_3222> players = new java.util.ArrayList<>();

    public class_3324(net.minecraft.server.MinecraftServer server) {
        this.field_14360 = server;
    }

    public net.minecraft.server.MinecraftServer field_14360;  // server
    public void method_14570(class_2535 connection, class_3222 player) {  // onPlayerConnect: the player joins the list and is added to its world
        players.add(player);
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(player, player.method_51469());
    }
    public java.util.List<class_3222> method_14571() { return players; }  // getPlayerList
    public class_3222 method_14602(java.util.UUID uuid) { return players.stream().filter(p -> p.method_5667().equals(uuid)).findFirst().orElse(null); }  // getPlayer
}
