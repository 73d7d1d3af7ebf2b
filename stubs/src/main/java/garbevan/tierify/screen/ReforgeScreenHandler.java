// Stand-in for Tierify's ReforgeScreenHandler (mixin target): only what this project calls.
package garbevan.tierify.screen;

import net.minecraft.class_1703;

public class ReforgeScreenHandler extends class_1703 {
}
