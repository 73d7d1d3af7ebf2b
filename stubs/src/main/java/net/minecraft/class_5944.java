// Stand-in for Minecraft's ShaderProgram (class_5944): only what this project calls.
package net.minecraft;

public class class_5944 {
}
