// Stand-in for Minecraft's ServerWorld (class_3218): only what this project calls.
package net.minecraft;

public class class_3218 extends class_1937 {
    private final net.minecraft.server.MinecraftServer server;

    public class_3218(net.minecraft.server.MinecraftServer server, class_5321<class_1937> key) {
        super(key);
        this.server = server;
    }

    public void method_14176(class_3536 arg0, boolean arg1, boolean arg2) { }  // save
    public class_1297 method_14190(java.util.UUID arg0) { return null; }  // getEntity
    public int method_14199(class_2394 arg0, double arg1, double arg2, double arg3, int arg4, double arg5, double arg6, double arg7, double arg8) { return 0; }  // spawnParticles
    public class_26 method_17983() { return null; }  // getPersistentStateManager
    public java.util.List<class_3222> method_18766(java.util.function.Predicate<? super class_3222> filter) { return server.method_3760().method_14571().stream().filter(p -> p.method_37908() == this && filter.test(p)).toList(); }  // getPlayers
    public Iterable method_27909() { return null; }  // iterateEntities
}
