// Stand-in for Minecraft's KeyboardInput (class_743): only what this project calls.
package net.minecraft;

public class class_743 extends class_744 {
    /** The pressed movement keys set the movement (-1, 0 or 1 on each axis), slowed down by the factor when asked. */
    @Override public void method_3129(boolean slowDown, float slowDownFactor) {  // tick
        field_3905 = field_3910 == field_3909 ? 0.0F : field_3910 ? 1.0F : -1.0F;
        field_3907 = field_3908 == field_3906 ? 0.0F : field_3908 ? 1.0F : -1.0F;
        if (slowDown) {
            field_3907 *= slowDownFactor;
            field_3905 *= slowDownFactor;
        }
    }
}
