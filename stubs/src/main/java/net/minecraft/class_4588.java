// Stand-in for Minecraft's VertexConsumer (class_4588): only what this project calls.
package net.minecraft;

public interface class_4588 {
    default class_4588 method_1336(int arg0, int arg1, int arg2, int arg3) { return this; }  // color
    default void method_1344() { }  // next
    default class_4588 method_22913(float arg0, float arg1) { return this; }  // texture
    default class_4588 method_22915(float arg0, float arg1, float arg2, float arg3) { return this; }  // color
    default class_4588 method_22916(int arg0) { return this; }  // light
    default class_4588 method_22918(org.joml.Matrix4f arg0, float arg1, float arg2, float arg3) { return this; }  // vertex
    default class_4588 method_22922(int arg0) { return this; }  // overlay
    default class_4588 method_23763(org.joml.Matrix3f arg0, float arg1, float arg2, float arg3) { return this; }  // normal
}
