// Stand-in for Tierify's ReforgeScreenHandler (mixin target): only what this project calls.
package garbevan.tierify.screen;

import draylar.tiered.api.ModifierUtils;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2960;

public class ReforgeScreenHandler extends class_1703 {
    private class_1657 player;

    public ReforgeScreenHandler(class_1661 playerInventory) {
        this.player = playerInventory.field_7546;
    }

    /** Gives the item in slot 1 a new random tier, kept as Tiered keeps it ("Tiered" compound, "Tier"). */
    public void reforge() {
        class_1799 stack = method_7611(1).method_7677();
        class_2960 tier = ModifierUtils.getRandomAttributeIDFor(player, stack.method_7909(), true);
        if (tier != null) {
            class_2487 tiered = new class_2487();
            tiered.method_10582("Tier", tier.toString());
            stack.method_7948().method_10566("Tiered", tiered);
        }
    }
}
