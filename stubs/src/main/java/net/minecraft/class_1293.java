// Stand-in for Minecraft's StatusEffectInstance (class_1293): only what this project calls.
package net.minecraft;

public class class_1293 {
    public int method_5578() { return 0; }  // getAmplifier
    public boolean method_5581() { return false; }  // shouldShowParticles
    public int method_5584() { return 0; }  // getDuration
    public boolean method_5590(class_1293 arg0) { return false; }  // upgrade
    public boolean method_5591() { return false; }  // isAmbient
    public boolean method_5592() { return false; }  // shouldShowIcon
}
