// Stand-in for Minecraft's MessageType (class_2556): only what this project calls.
package net.minecraft;

public class class_2556 {

    public record class_7602(class_6880<class_2556> comp_919, class_2561 comp_920, class_2561 comp_921) {  // Parameters(type, name, targetName)
    }
}
