// Stand-in for Minecraft's PlaySoundS2CPacket (class_2767): only what this project calls.
package net.minecraft;

public class class_2767 implements class_2596 {
    private final class_6880<class_3414> sound;
    private final class_3419 category;
    private final double x;
    private final double y;
    private final double z;
    private final float volume;
    private final float pitch;

    public class_2767(class_6880<class_3414> sound, class_3419 category, double x, double y, double z, float volume, float pitch, long seed) {
        this.sound = sound;
        this.category = category;
        this.x = x;
        this.y = y;
        this.z = z;
        this.volume = volume;
        this.pitch = pitch;
    }

    @Override
    public String toString() {
        return "play_sound " + sound.comp_349().method_14833() + " at " + x + " " + y + " " + z + " volume " + volume + " pitch " + pitch;
    }
}
