// Stand-in for Minecraft's MultiplayerScreen (class_500): only what this project calls.
package net.minecraft;

public class class_500 extends class_437 {
}
