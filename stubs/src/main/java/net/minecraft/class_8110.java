// Stand-in for Minecraft's DamageType (class_8110): only what this project calls.
package net.minecraft;

public class class_8110 {
}
