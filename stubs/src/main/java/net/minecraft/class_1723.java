// Stand-in for Minecraft's PlayerScreenHandler (class_1723): only what this project calls.
package net.minecraft;

public class class_1723 extends class_1703 {
}
