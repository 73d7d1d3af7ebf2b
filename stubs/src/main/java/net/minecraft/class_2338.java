// Stand-in for Minecraft's BlockPos (class_2338): only what this project calls.
package net.minecraft;

public class class_2338 extends class_2382 {
    public class_2338(int x, int y, int z) {
        super(x, y, z);
    }

    public class_2338 method_10084() { return method_10086(1); }  // up
    public class_2338 method_10086(int distance) { return new class_2338(x, y + distance, z); }  // up
    public static class_2338 method_49637(double x, double y, double z) { return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }  // ofFloored
    public static class_2338 method_49638(class_2374 arg0) { return null; }  // ofFloored
    public class_2338 method_10069(int dx, int dy, int dz) { return new class_2338(x + dx, y + dy, z + dz); }  // add

    public static class class_2339 extends class_2338 {
        public class_2339() {
            super(0, 0, 0);
        }

        public class_2338.class_2339 method_10103(int x, int y, int z) { this.x = x; this.y = y; this.z = z; return this; }  // set
        public class_2338.class_2339 method_25505(class_2382 pos, class_2350 direction) {  // set
            return method_10103(pos.method_10263() + direction.offsetX, pos.method_10264() + direction.offsetY, pos.method_10260() + direction.offsetZ);
        }
    }
}
