// Stand-in for Minecraft's CreditsAndAttributionScreen (class_8219): only what this project calls.
package net.minecraft;

public class class_8219 extends class_437 {
}
