// Stand-in for Minecraft's OptionsScreen (class_429): only what this project calls.
package net.minecraft;

public class class_429 extends class_437 {
    public class_437 field_2501;  // parent
}
