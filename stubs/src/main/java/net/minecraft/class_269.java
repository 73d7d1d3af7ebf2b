// Stand-in for Minecraft's Scoreboard (class_269): only what this project calls.
package net.minecraft;

public class class_269 {
    public class_266 method_1189(int arg0) { return null; }  // getObjectiveForSlot
}
