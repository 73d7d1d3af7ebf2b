// Stand-in for Minecraft's EntityList? (class_1730): only what this project calls.
package net.minecraft;

public class class_1730 {
}
