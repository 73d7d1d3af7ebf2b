// Stand-in for Minecraft's MinecraftServer: only what this project calls.
package net.minecraft.server;

import net.minecraft.*;

public class MinecraftServer extends class_1255 {
    private final java.util.Map<class_5321<class_1937>, class_3218> worlds = new java.util.LinkedHashMap<>();
    private final class_3324 playerManager = new class_3324(this);
    private int ticks;

    /** One server tick, as the host runs it: the tick count goes up and each world ticks its entities. */
    public void tick() {
        ticks++;
        for (class_3218 world : java.util.List.copyOf(worlds.values())) world.method_18765(() -> true);
    }

    public Iterable<class_3218> method_3738() { return worlds.values(); }  // getWorlds
    public class_3324 method_3760() { return playerManager; }  // getPlayerManager
    public void method_3776(class_1267 difficulty, boolean forceUpdate) {  // setDifficulty: every world, and the client's world through the difficulty packet
        for (class_3218 world : worlds.values()) world.setDifficulty(difficulty);
        class_310 client = class_310.method_1551();
        if (client.field_1687 != null) client.field_1687.setDifficulty(difficulty);
    }
    public int method_3780() { return ticks; }  // getTicks
    public void method_3786(class_3949 arg0) { }  // createWorlds
    public class_3218 method_3847(class_5321<class_1937> key) { return worlds.computeIfAbsent(key, k -> new class_3218(this, k)); }  // getWorld
    private final class_2989 advancementLoader = new class_2989();
    public class_2989 method_3851() { return advancementLoader; }  // getAdvancementLoader
    public java.nio.file.Path method_27050(class_5218 arg0) { return null; }  // getSavePath
    public class_3218 method_30002() { return method_3847(class_1937.field_25179); }  // getOverworld
}
