// Stand-in for Minecraft's PlayerManager (class_3324): only what this project calls.
package net.minecraft;

public class class_3324 {
    private final java.util.List<class_3222> players = new java.util.ArrayList<>();

    public class_3324(net.minecraft.server.MinecraftServer server) {
        this.field_14360 = server;
    }

    public net.minecraft.server.MinecraftServer field_14360;  // server
    /** A joining player is placed in the world its saved data names, the overworld for a new player, joins the list and is added to its world. */
    public void method_14570(class_2535 connection, class_3222 player) {  // onPlayerConnect
        class_2487 playerData = null;  // the player's saved data: no player files are written here, so every joining player is new
        class_5321<class_1937> worldKey = playerData != null
                ? class_5321.method_29179(class_7924.field_41223, new class_2960(playerData.method_10558("Dimension")))
                : class_1937.field_25179;
        player.world = field_14360.method_3847(worldKey);
        players.add(player);
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(player, player.method_51469());
    }
    public java.util.List<class_3222> method_14571() { return players; }  // getPlayerList
    public class_3222 method_14602(java.util.UUID uuid) { return players.stream().filter(p -> p.method_5667().equals(uuid)).findFirst().orElse(null); }  // getPlayer
}
