// Stand-in for Minecraft's DefaultAttributeContainer (class_5132): only what this project calls.
package net.minecraft;

public class class_5132 {
    public double method_26864(class_1320 arg0) { return 0.0; }  // getBaseValue

    public static class class_5133 {
        public class_5132.class_5133 method_26867(class_1320 arg0) { return null; }  // add
    }
}
