// Stand-in for Minecraft's DamageType (class_8110): only what this project calls.
package net.minecraft;

/** A damage type; its death-message id is its id's path. */
public record class_8110(String msgId) {
}
