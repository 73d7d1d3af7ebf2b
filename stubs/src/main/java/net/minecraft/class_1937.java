// Stand-in for Minecraft's World (class_1937): only what this project calls.
package net.minecraft;

public class class_1937 implements class_1936, class_5539 {
    private final class_5321<class_1937> key;

    protected class_1937(class_5321<class_1937> key) {
        this.key = key;
    }

    public class_5819 field_9229;  // random
    private class_1267 difficulty = class_1267.field_5802;
    public class_1267 method_8407() { return difficulty; }  // getDifficulty
    /** The level properties' difficulty, as the server sets it and its difficulty packet tells the client. */
    public void setDifficulty(class_1267 difficulty) { this.difficulty = difficulty; }
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, new class_2960("overworld"));  // OVERWORLD
    public class_1297 method_8469(int arg0) { return null; }  // getEntityById
    public void method_8492(class_2338 arg0, class_2248 arg1, class_2338 arg2) { }  // updateNeighbor
    public boolean method_8501(class_2338 arg0, class_2680 arg1) { return false; }  // setBlockState
    public long method_8510() { return 0L; }  // getTime
    public class_5321<class_1937> method_27983() { return key; }  // getRegistryKey
    public class_2338 method_43126() { return null; }  // getSpawnPos
    public float method_43127() { return 0.0f; }  // getSpawnAngle
    public void method_43128(class_1657 arg0, double arg1, double arg2, double arg3, class_3414 arg4, class_3419 arg5, float arg6, float arg7) { }  // playSound
}
