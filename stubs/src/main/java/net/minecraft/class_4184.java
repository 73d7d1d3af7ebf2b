// Stand-in for Minecraft's Camera (class_4184): only what this project calls.
package net.minecraft;

public class class_4184 {
    public boolean field_18719;  // thirdPerson
    private class_243 pos = class_243.field_1353;
    private class_1297 focusedEntity;
    private float yaw;
    private float pitch;

    public void method_19321(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta) {  // update: at the entity's eyes, looking its way
        this.focusedEntity = focusedEntity;
        this.field_18719 = thirdPerson;
        method_19325(focusedEntity.method_5705(tickDelta), focusedEntity.method_5695(tickDelta));
        class_243 eyes = focusedEntity.method_5836(tickDelta);
        method_19327(eyes.field_1352, eyes.field_1351, eyes.field_1350);
    }
    public void method_19325(float yaw, float pitch) { this.yaw = yaw; this.pitch = pitch; }  // setRotation
    public class_243 method_19326() { return pos; }  // getPos
    public void method_19327(double x, double y, double z) { pos = new class_243(x, y, z); }  // setPos
    public class_1297 method_19331() { return focusedEntity; }  // getFocusedEntity
    public class_5636 method_19334() { return null; }  // getSubmersionType
}
