// Stand-in for Minecraft's KeyboardInput (class_743): only what this project calls.
package net.minecraft;

public class class_743 extends class_744 {
}
