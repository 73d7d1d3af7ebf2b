// Stand-in for Minecraft's Direction (class_2350): only what this project calls.
package net.minecraft;

public enum class_2350 {
    field_11043(0, 0, -1, 180.0f),  // NORTH
    field_11035(0, 0, 1, 0.0f);  // SOUTH

    final int offsetX;
    final int offsetY;
    final int offsetZ;
    private final float rotation;

    class_2350(int offsetX, int offsetY, int offsetZ, float rotation) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
        this.rotation = rotation;
    }

    public float method_10144() { return rotation; }  // asRotation
}
