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

    public class_1297 method_5526() { return source; }  // getSource
    public class_1297 method_5529() { return attacker; }  // getAttacker
    public boolean method_5530() { return false; }  // isSourceCreativePlayer
    public boolean method_48789(class_6862 tag) { return class_8109.INSTANCE.isIn(type, tag); }  // isIn
    public boolean method_49708(class_5321 key) { return class_8109.INSTANCE.isOf(type, key); }  // isOf
}
