// Stand-in for Minecraft's StatusEffectInstance (class_1293): only what this project calls.
package net.minecraft;

public class class_1293 {
    private final class_1291 type;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean showParticles;
    private boolean showIcon;

    public class_1293(class_1291 type, int duration) { this(type, duration, 0); }
    public class_1293(class_1291 type, int duration, int amplifier) { this(type, duration, amplifier, false, true, true); }
    public class_1293(class_1291 type, int duration, int amplifier, boolean ambient, boolean showParticles) { this(type, duration, amplifier, ambient, showParticles, showParticles); }
    public class_1293(class_1291 type, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.showParticles = showParticles;
        this.showIcon = showIcon;
    }

    public class_1291 method_5579() { return type; }  // getEffectType
    /** One tick of the effect: the remaining duration. */
    public int tickDown() { return --duration; }

    public int method_5578() { return amplifier; }  // getAmplifier
    public boolean method_5581() { return showParticles; }  // shouldShowParticles
    public int method_5584() { return duration; }  // getDuration
    public boolean method_5590(class_1293 that) {  // upgrade: a higher amplifier, or the same one for longer, replaces this one
        if (that.type != type) return false;
        boolean changed = false;
        if (that.amplifier > amplifier) {
            amplifier = that.amplifier;
            duration = that.duration;
            changed = true;
        } else if (that.amplifier == amplifier && that.duration > duration) {
            duration = that.duration;
            changed = true;
        }
        if (that.ambient != ambient || that.showParticles != showParticles || that.showIcon != showIcon) {
            ambient = that.ambient;
            showParticles = that.showParticles;
            showIcon = that.showIcon;
            changed = true;
        }
        return changed;
    }
    public boolean method_5591() { return ambient; }  // isAmbient
    public boolean method_5592() { return showIcon; }  // shouldShowIcon
}
