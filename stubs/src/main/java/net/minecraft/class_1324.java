// Stand-in for Minecraft's EntityAttributeInstance (class_1324): only what this project calls.
package net.minecraft;

public class class_1324 {
    public void method_6192(double arg0) { }  // setBaseValue
    public double method_6194() { return 0.0; }  // getValue
    public class_1322 method_6199(java.util.UUID arg0) { return null; }  // getModifier
    public void method_6200(java.util.UUID arg0) { }  // removeModifier
    public void method_26835(class_1322 arg0) { }  // addTemporaryModifier
    public void method_26837(class_1322 arg0) { }  // addPersistentModifier
}
