// Stand-in for Minecraft's DamageSources (class_8109): only what this project calls.
package net.minecraft;

/**
 * Makes damage sources of the damage types; the types are kept in one registry (id -> type) so that
 * the damage type tags of data/<ns>/tags/damage_types/ apply to them.
 */
public class class_8109 {
    public static final class_8109 INSTANCE = new class_8109();

    private final class_2370<class_8110> types = new class_2370<>(class_7924.field_42534);

    /** The type registered under the key, registered when first asked for (data packs define them in Minecraft). */
    private synchronized class_6880<class_8110> entry(class_5321<class_8110> key) {
        class_8110 type = types.method_10223(key.method_29177());
        if (type == null) type = types.add(key.method_29177(), new class_8110(key.method_29177().method_12832()));
        return types.method_47983(type);
    }

    boolean isOf(class_6880<class_8110> type, class_5321<class_8110> key) { return key.method_29177().equals(types.method_10221(type.comp_349())); }
    boolean isIn(class_6880<class_8110> type, class_6862<class_8110> tag) { return types.isIn(type.comp_349(), tag); }

    public class_1282 method_48795(class_5321<class_8110> key) { return new class_1282(entry(key), null, null); }  // create
    public class_1282 method_48796(class_5321<class_8110> key, class_1297 attacker) { return new class_1282(entry(key), attacker, attacker); }  // create
    public class_1282 method_48802(class_1657 attacker) { return method_48796(class_8111.field_42320, attacker); }  // playerAttack
    public class_1282 method_48813() { return method_48795(class_8111.field_42337); }  // onFire
    public class_1282 method_51847() { return method_48795(class_8111.field_44869); }  // genericKill
}
