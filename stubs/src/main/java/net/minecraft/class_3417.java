// Stand-in for Minecraft's SoundEvents (class_3417): only what this project calls.
package net.minecraft;

public class class_3417 {
    public static class_3414 field_26979;
    public static class_3414 field_14572;
    public static class_3414 field_15013;
    public static class_3414 field_15152;
    public static class_3414 field_15081;
    public static class_3414 field_14583;
    public static class_3414 field_14843;
    public static class_3414 field_14865;
    public static class_6880.class_6883<class_3414> field_14903 = new class_6880.class_6883<>(class_3414.method_47908(new class_2960("block.note_block.bell")));  // note block sound, as the Bard echo plays it
    public static class_3414 field_14669;
    public static class_3414 field_23060;
    public static class_3414 field_14931;
    public static class_6880.class_6883 field_15015;
    public static class_3414 field_38067;
}
