// Stand-in for Minecraft's ClientConnection (class_2535): only what this project calls.
package net.minecraft;

public class class_2535 {
}
