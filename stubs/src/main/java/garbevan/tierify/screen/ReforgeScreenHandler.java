// Stand-in for Tierify's ReforgeScreenHandler (mixin target): only what this project calls.
package garbevan.tierify.screen;

import draylar.tiered.api.ModifierUtils;

import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2960;

public class ReforgeScreenHandler extends class_1703 {
    private class_1657 player;
    private final class_1799[] stacks = {class_1799.field_8037, class_1799.field_8037, class_1799.field_8037};

    /** The reforge screen's three slots (slot 1 holds the item reforged), over its own inventory. */
    public ReforgeScreenHandler(class_1661 playerInventory) {
        this.player = playerInventory.field_7546;
        class_1263 inventory = new class_1263() {
            @Override public class_1799 method_5438(int slot) { return stacks[slot]; }
            @Override public int method_5439() { return stacks.length; }
            @Override public void method_5447(int slot, class_1799 stack) { stacks[slot] = stack; }
        };
        for (int i = 0; i < stacks.length; i++) {
            field_7761.add(new class_1735(inventory, i, 0, 0));
        }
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
