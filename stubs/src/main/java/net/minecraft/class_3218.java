// Stand-in for Minecraft's ServerWorld (class_3218): only what this project calls.
package net.minecraft;

public class class_3218 extends class_1937 {
    private final net.minecraft.server.MinecraftServer server;

    public class_3218(net.minecraft.server.MinecraftServer server, class_5321<class_1937> key) {
        super(key);
        this.server = server;
    }

    /** The entities spawned in this world (players are the player manager's). */
    private final java.util.List<class_1297> entities = new java.util.ArrayList<>();

    @Override public net.minecraft.server.MinecraftServer method_8503() { return server; }  // getServer

    @Override public boolean method_8649(class_1297 entity) {  // spawnEntity
        if (entity.method_31481() || method_14190(entity.method_5667()) != null) return false;
        entities.add(entity);
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        return true;
    }

    /** One world tick: each entity in the world ticks, then removed ones leave it. */
    public void method_18765(java.util.function.BooleanSupplier shouldKeepTicking) {  // tick
        time++;
        for (class_1297 entity : java.util.List.copyOf(entities)) if (!entity.method_31481()) entity.method_5773();
        entities.removeIf(class_1297::method_31481);
    }

    public void method_14176(class_3536 arg0, boolean arg1, boolean arg2) { }  // save
    public class_1297 method_14190(java.util.UUID uuid) { for (class_1297 e : method_27909()) if (e.method_5667().equals(uuid)) return e; return null; }  // getEntity
    public int method_14199(class_2394 arg0, double arg1, double arg2, double arg3, int arg4, double arg5, double arg6, double arg7, double arg8) { return 0; }  // spawnParticles
    private final class_26 persistentStateManager = new class_26();
    public class_26 method_17983() { return persistentStateManager; }  // getPersistentStateManager
    @Override public java.util.List<class_3222> method_18456() { return method_18766(p -> true); }  // getPlayers
    public java.util.List<class_3222> method_18766(java.util.function.Predicate<? super class_3222> filter) { return server.method_3760().method_14571().stream().filter(p -> p.method_37908() == this && filter.test(p)).toList(); }  // getPlayers
    public Iterable<class_1297> method_27909() { java.util.List<class_1297> all = new java.util.ArrayList<>(method_18456()); all.addAll(entities); return all; }  // iterateEntities
}
