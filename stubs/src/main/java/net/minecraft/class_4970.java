// Stand-in for Minecraft's AbstractBlock (class_4970): only what this project calls.
package net.minecraft;

public abstract class class_4970 {
    public class_1792 method_8389() { return null; }  // asItem

    // Settings
    public static class class_2251 {
        public static class_4970.class_2251 method_9637() { return new class_2251(); }  // create
    }

    public static abstract class class_4971 {
        /** The block this is a state of. */
        protected class_2248 block;

        public class_2248 method_26204() { return block; }  // getBlock
        public boolean method_26215() { return block == class_2246.field_10124; }  // isAir
        public boolean method_26216(class_1922 arg0, class_2338 arg1) { return false; }  // isOpaqueFullCube
        public boolean method_27852(class_2248 other) { return block == other; }  // isOf
        public boolean method_51366() { return !method_26215(); }  // blocksMovement (every block here is solid but air)
    }
}
