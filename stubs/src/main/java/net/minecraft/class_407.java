// Stand-in for Minecraft's ConfirmLinkScreen (class_407): only what this project calls.
package net.minecraft;

public class class_407 extends class_410 {
}
