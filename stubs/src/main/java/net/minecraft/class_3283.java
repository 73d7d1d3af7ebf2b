// Stand-in for Minecraft's ResourcePackManager (class_3283): only what this project calls.
package net.minecraft;

public class class_3283 {
}
