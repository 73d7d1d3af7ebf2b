// Stand-in for Minecraft's Difficulty (class_1267): only what this project calls.
package net.minecraft;

public enum class_1267 {
    field_5801("peaceful"), field_5805("easy"), field_5802("normal"), field_5807("hard");

    private final String name;

    class_1267(String name) { this.name = name; }

    public String method_5460() { return name; }  // getName
}
