// Stand-in for Minecraft's TeleportTarget (class_5454): only what this project calls.
package net.minecraft;

public class class_5454 {
    public final class_243 field_25879;  // position
    public final class_243 field_25880;  // velocity
    public final float field_25881;  // yaw
    public final float field_25882;  // pitch

    public class_5454(class_243 position, class_243 velocity, float yaw, float pitch) {
        this.field_25879 = position;
        this.field_25880 = velocity;
        this.field_25881 = yaw;
        this.field_25882 = pitch;
    }
}
