// Stand-in for Minecraft's World (class_1937): only what this project calls.
package net.minecraft;

public class class_1937 implements class_1936, class_5539 {
    private final class_5321<class_1937> key;

    /** The world's damage sources, which its entities hand out. */
    final class_8109 damageSources = new class_8109();
    /** The world's scoreboard, which its players show. */
    final class_269 scoreboard = new class_269();

    protected class_1937(class_5321<class_1937> key) {
        this.key = key;
    }

    public class_5819 field_9229 = new class_5819();  // random
    private class_1267 difficulty = class_1267.field_5802;
    public class_1267 method_8407() { return difficulty; }  // getDifficulty
    /** The level properties' difficulty, as the server sets it and its difficulty packet tells the client. */
    public void setDifficulty(class_1267 difficulty) { this.difficulty = difficulty; }
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, new class_2960("overworld"));  // OVERWORLD
    public class_1297 method_8469(int arg0) { return null; }  // getEntityById
    public void method_8492(class_2338 arg0, class_2248 arg1, class_2338 arg2) { }  // updateNeighbor
    /** The blocks set in this world by position; every other position holds air. */
    private final java.util.Map<class_2338, class_2680> blocks = new java.util.HashMap<>();
    @Override public class_2680 method_8320(class_2338 pos) { return blocks.getOrDefault(pos, class_2246.field_10124.method_9564()); }  // getBlockState
    public boolean method_8501(class_2338 pos, class_2680 state) {  // setBlockState
        class_2338 key = new class_2338(pos.method_10263(), pos.method_10264(), pos.method_10260());
        if (state.method_26215()) blocks.remove(key); else blocks.put(key, state);
        return true;
    }
    protected long time;
    public long method_8510() { return time; }  // getTime: the ticks this world has run
    public class_5321<class_1937> method_27983() { return key; }  // getRegistryKey
    public class_2338 method_43126() { return new class_2338(0, 64, 0); }  // getSpawnPos: the level's spawn point, (0, 64, 0) here
    public float method_43127() { return 0.0f; }  // getSpawnAngle
    public void method_43128(class_1657 arg0, double arg1, double arg2, double arg3, class_3414 arg4, class_3419 arg5, float arg6, float arg7) { }  // playSound

    /** Entities of a class whose box meets the given box and that the predicate accepts. */
    @Override public <T extends class_1297> java.util.List<T> method_8390(Class<T> type, class_238 box, java.util.function.Predicate<? super T> predicate) {  // getEntitiesByClass
        java.util.List<T> found = new java.util.ArrayList<>();
        for (class_1297 e : method_27909()) if (type.isInstance(e) && e.method_5829().method_994(box) && predicate.test(type.cast(e))) found.add(type.cast(e));
        return found;
    }
    @Override public java.util.List<class_1297> method_8333(class_1297 except, class_238 box, java.util.function.Predicate<? super class_1297> predicate) {  // getOtherEntities
        java.util.List<class_1297> found = new java.util.ArrayList<>();
        for (class_1297 e : method_27909()) if (e != except && e.method_5829().method_994(box) && predicate.test(e)) found.add(e);
        return found;
    }
    @Override public java.util.List<class_1297> method_8335(class_1297 except, class_238 box) { return method_8333(except, box, e -> !e.method_7325()); }  // getOtherEntities
    @Override public class_1657 method_18470(java.util.UUID uuid) { for (class_1657 p : method_18456()) if (p.method_5667().equals(uuid)) return p; return null; }  // getPlayerByUuid
    /** Every entity in the world; a world without entities of its own has none. */
    public Iterable<class_1297> method_27909() { return java.util.List.of(); }  // iterateEntities
}
