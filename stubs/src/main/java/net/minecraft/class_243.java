// Stand-in for Minecraft's Vec3d (class_243): only what this project calls.
package net.minecraft;

public class class_243 implements class_2374 {
    public final double field_1350;  // z
    public final double field_1351;  // y
    public final double field_1352;  // x
    public static final class_243 field_1353 = new class_243(0, 0, 0);  // ZERO

    public class_243(double x, double y, double z) {
        this.field_1352 = x;
        this.field_1351 = y;
        this.field_1350 = z;
    }

    public class_243 method_1019(class_243 v) { return method_1031(v.field_1352, v.field_1351, v.field_1350); }  // add
    public class_243 method_1020(class_243 v) { return method_1031(-v.field_1352, -v.field_1351, -v.field_1350); }  // subtract
    public class_243 method_1021(double f) { return method_18805(f, f, f); }  // multiply
    public double method_1022(class_243 v) { return Math.sqrt(method_1025(v)); }  // distanceTo
    public double method_1025(class_243 v) { double dx = v.field_1352 - field_1352, dy = v.field_1351 - field_1351, dz = v.field_1350 - field_1350; return dx * dx + dy * dy + dz * dz; }  // squaredDistanceTo
    public double method_1026(class_243 v) { return field_1352 * v.field_1352 + field_1351 * v.field_1351 + field_1350 * v.field_1350; }  // dotProduct
    public double method_1027() { return method_1026(this); }  // lengthSquared
    public class_243 method_1029() { double l = method_1033(); return l < 1.0E-4 ? field_1353 : new class_243(field_1352 / l, field_1351 / l, field_1350 / l); }  // normalize
    public static class_243 method_1030(float pitch, float yaw) {  // fromPolar
        float cy = (float) Math.cos(-yaw * 0.017453292F - Math.PI), sy = (float) Math.sin(-yaw * 0.017453292F - Math.PI);
        float cp = (float) -Math.cos(-pitch * 0.017453292F), sp = (float) Math.sin(-pitch * 0.017453292F);
        return new class_243(sy * cp, sp, cy * cp);
    }
    public class_243 method_1031(double x, double y, double z) { return new class_243(field_1352 + x, field_1351 + y, field_1350 + z); }  // add
    public double method_1033() { return Math.sqrt(method_1027()); }  // length
    public class_243 method_18805(double x, double y, double z) { return new class_243(field_1352 * x, field_1351 * y, field_1350 * z); }  // multiply

    @Override public boolean equals(Object o) { return o instanceof class_243 v && v.field_1352 == field_1352 && v.field_1351 == field_1351 && v.field_1350 == field_1350; }
    @Override public int hashCode() { return Double.hashCode(field_1352) * 31 * 31 + Double.hashCode(field_1351) * 31 + Double.hashCode(field_1350); }
    @Override public String toString() { return "(" + field_1352 + ", " + field_1351 + ", " + field_1350 + ")"; }
}
