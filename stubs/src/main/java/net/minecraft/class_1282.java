// Stand-in for Minecraft's DamageSource (class_1282): only what this project calls.
package net.minecraft;

public class class_1282 {
    private final class_6880<class_8110> type;
    private final class_1297 source;
    private final class_1297 attacker;

    public class_1282(class_6880<class_8110> type, class_1297 source, class_1297 attacker) {
        this.type = type;
        this.source = source;
        this.attacker = attacker;
    }

    public class_6880<class_8110> method_48793() { return type; }  // getTypeRegistryEntry
    public class_1297 method_5526() { return source; }  // getSource
    public class_1297 method_5529() { return attacker; }  // getAttacker
    public boolean method_5530() { return attacker instanceof class_1657 player && player.method_7337(); }  // isSourceCreativePlayer
    public boolean method_48789(class_6862<class_8110> tag) { return type != null && type.method_40220(tag); }  // isIn
    public boolean method_49708(class_5321<class_8110> key) { return type != null && type.method_40225(key); }  // isOf
}
