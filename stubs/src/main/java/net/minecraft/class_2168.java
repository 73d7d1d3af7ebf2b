// Stand-in for Minecraft's ServerCommandSource (class_2168): only what this project calls.
package net.minecraft;

import java.util.function.Supplier;

public class class_2168 implements class_2172 {
    private final net.minecraft.server.MinecraftServer server;
    private final class_3222 player;
    private final int level;

    /** A source for {@code player} with the given permission level. */
    public class_2168(class_3222 player, int level) {
        this(player.field_13995, player, level);
    }

    /** A source on {@code server} for {@code player} (null for the console) with the given permission level. */
    public class_2168(net.minecraft.server.MinecraftServer server, class_3222 player, int level) {
        this.server = server;
        this.player = player;
        this.level = level;
    }

    private void print(String line) {
        if (player != null) player.receive(line);
        else System.out.println(line);
    }

    @Override public boolean method_9259(int required) { return level >= required; }  // hasPermissionLevel
    public void method_9213(class_2561 message) { print("[error] " + message.getString()); }  // sendError
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) { print("[feedback] " + feedback.get().getString()); }  // sendFeedback
    public class_3222 method_44023() { return player; }  // getPlayer
    public net.minecraft.server.MinecraftServer method_9211() { return server; }  // getServer
}
