// Stand-in for Minecraft's Input (class_744): only what this project calls.
package net.minecraft;

public class class_744 {
    public boolean field_3903;  // sneaking
    public boolean field_3904;  // jumping
    public float field_3905;  // movementForward
    public boolean field_3906;  // pressingRight
    public float field_3907;  // movementSideways
    public boolean field_3908;  // pressingLeft
    public boolean field_3909;  // pressingBack
    public boolean field_3910;  // pressingForward
    public void method_3129(boolean arg0, float arg1) { }  // tick
}
