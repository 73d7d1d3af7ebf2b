// Stand-in for Minecraft's SignedMessage (class_7471): only what this project calls.
package net.minecraft;

public class class_7471 {
}
