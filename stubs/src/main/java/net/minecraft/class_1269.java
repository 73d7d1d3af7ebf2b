// Stand-in for Minecraft's ActionResult (class_1269): only what this project calls.
package net.minecraft;

public enum class_1269 {
    field_5814,  // FAIL
    field_5812,  // SUCCESS
    field_5811;  // PASS
}
