// Stand-in for Minecraft's LivingEntityRenderer (class_922): only what this project calls.
package net.minecraft;

public class class_922<T extends class_1309, M extends class_591<T>> extends class_897 {
    protected class_922() { }

    public class_922(class_5617.class_5618 arg0, M arg1, float arg2) { this.field_4673 = arg2; }
}
