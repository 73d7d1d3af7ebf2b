// Stand-in for Minecraft's EntityVelocityUpdateS2CPacket (class_2743): only what this project calls.
package net.minecraft;

/** Tells clients an entity's velocity. */
public class class_2743 implements class_2596 {
    private final java.util.UUID entity;
    private final class_243 velocity;

    public class_2743(class_1297 entity) {
        this.entity = entity.method_5667();
        this.velocity = entity.method_18798();
    }
}
