// Stand-in for Minecraft's MobEntity (class_1308): only what this project calls.
package net.minecraft;

public class class_1308 extends class_1309 {
    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
        if (world != null && !world.method_8608()) method_5959();
    }

    private final class_1408 navigation = new class_1408();

    public int field_6194;  // experiencePoints
    public class_1408 method_5942() { return navigation; }  // getNavigation
    protected void method_5959() { }  // initGoals
    public void method_5971() { }  // setPersistent
    public void method_5980(class_1309 arg0) { }  // setTarget
    public boolean method_17326() { return false; }  // cannotDespawn
    public static class_5132.class_5133 method_26828() { return class_1309.method_26827().method_26868(class_5134.field_23717, 16.0); }  // createMobAttributes
}
