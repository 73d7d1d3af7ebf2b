// Stand-in for Minecraft's LightningEntity (class_1538): only what this project calls.
package net.minecraft;

public class class_1538 extends class_1297 {
    protected class_1538(class_1299<? extends class_1538> type, class_1937 world) {
        super(type, world);
    }

    public void method_29498(boolean arg0) { }  // setCosmetic
}
