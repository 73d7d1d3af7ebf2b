// Stand-in for Minecraft's ScoreboardObjective (class_266): only what this project calls.
package net.minecraft;

public class class_266 {
}
