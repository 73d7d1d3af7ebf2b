// Stand-in for Minecraft's AttributeContainer (class_5131): only what this project calls.
package net.minecraft;

public class class_5131 {
}
