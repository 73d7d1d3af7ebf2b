// Stand-in for Minecraft's AbstractSoundInstance (class_1102): only what this project calls.
package net.minecraft;

public abstract class class_1102 implements class_1113 {
    public double field_5439;  // x
    public class_1113.class_1114 field_5440;  // attenuationType
    public float field_5441;  // pitch
    public float field_5442;  // volume
    public boolean field_5446;  // repeat
    public double field_5449;  // z
    public double field_5450;  // y
    public int field_5451;  // repeatDelay
    public boolean field_18936;  // relative
    protected final class_3414 sound;
    protected final class_3419 category;
    protected final class_5819 random;

    protected class_1102(class_3414 sound, class_3419 category, class_5819 random) {
        this.sound = sound;
        this.category = category;
        this.random = random;
        this.field_5442 = 1.0f;
        this.field_5441 = 1.0f;
    }
}
