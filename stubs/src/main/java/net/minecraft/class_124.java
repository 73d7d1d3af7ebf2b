// Stand-in for Minecraft's Formatting (class_124): only what this project calls.
package net.minecraft;

public enum class_124 {
    field_1065(0xFFAA00),  // GOLD
    field_1080(0xAAAAAA),  // GRAY
    field_1063(0x555555),  // DARK_GRAY
    field_1078(0x5555FF),  // BLUE
    field_1060(0x55FF55),  // GREEN
    field_1061(0xFF5555),  // RED
    field_1054(0xFFFF55),  // YELLOW
    field_1068(0xFFFFFF),  // WHITE
    field_1051(-1),  // OBFUSCATED
    field_1067(-1),  // BOLD
    field_1056(-1);  // ITALIC

    final int color;

    class_124(int color) {
        this.color = color;
    }
}
