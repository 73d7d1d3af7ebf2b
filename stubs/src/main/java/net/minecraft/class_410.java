// Stand-in for Minecraft's ConfirmScreen (class_410): only what this project calls.
package net.minecraft;

public class class_410 extends class_437 {
}
