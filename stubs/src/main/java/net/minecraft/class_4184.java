// Stand-in for Minecraft's Camera (class_4184): only what this project calls.
package net.minecraft;

public class class_4184 {
    public boolean field_18719;  // thirdPerson
    public void method_19321(class_1922 arg0, class_1297 arg1, boolean arg2, boolean arg3, float arg4) { }  // update
    public void method_19325(float arg0, float arg1) { }  // setRotation
    public class_243 method_19326() { return null; }  // getPos
    public void method_19327(double arg0, double arg1, double arg2) { }  // setPos
    public class_1297 method_19331() { return null; }  // getFocusedEntity
    public class_5636 method_19334() { return null; }  // getSubmersionType
}
