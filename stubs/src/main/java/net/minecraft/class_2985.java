// Stand-in for Minecraft's PlayerAdvancementTracker (class_2985): only what this project calls.
package net.minecraft;

public class class_2985 {
    public void method_12876(class_3222 arg0) { }  // sendUpdate
    public boolean method_12878(class_161 arg0, String arg1) { return false; }  // grantCriterion
    public class_167 method_12882(class_161 arg0) { return null; }  // getProgress
    public void method_12890() { }  // save
}
