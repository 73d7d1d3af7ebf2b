// Stand-in for Minecraft's DamageSources (class_8109): only what this project calls.
package net.minecraft;

public class class_8109 {
    private final java.util.Map<class_5321<class_8110>, class_6880<class_8110>> types = new java.util.HashMap<>();

    private class_6880<class_8110> entry(class_5321<class_8110> key) {
        return types.computeIfAbsent(key, k -> new class_6880.class_6883<>(k, new class_8110()));
    }

    public class_1282 method_48795(class_5321<class_8110> key) { return new class_1282(entry(key), null, null); }  // create
    public class_1282 method_48796(class_5321<class_8110> key, class_1297 attacker) { return new class_1282(entry(key), attacker, attacker); }  // create
    public class_1282 method_48802(class_1657 attacker) { return method_48796(class_8111.field_42320, attacker); }  // playerAttack
    public class_1282 method_48813() { return method_48795(class_8111.field_42337); }  // onFire
    public class_1282 method_51847() { return method_48795(class_8111.field_44869); }  // genericKill
}
