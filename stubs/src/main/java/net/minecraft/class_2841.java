// Stand-in for Minecraft's PalettedContainer (class_2841): only what this project calls.
package net.minecraft;

public class class_2841 {
}
