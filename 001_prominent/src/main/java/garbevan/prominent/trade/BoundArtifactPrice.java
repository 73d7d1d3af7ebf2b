/*
 * Implements a trade price paid by giving up one smeltable-artifact item soulbound to the paying
 * player. register adds a single instance under ID to SpecialPrices. The display list and tooltip
 * describe the whole tag, while canPay and takePayment both scan the inventory with
 * findArtifactSlot, so the first qualifying slot is the one consumed. processReward then soulbinds
 * the reward to the payer.
 */
package garbevan.prominent.trade;

import garbevan.prominent.soulbinding.Soulbound;
import garbevan.prominentbase.data.trade.SpecialPrice;
import garbevan.prominentbase.data.trade.SpecialPrices;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * Special trade price paid by sacrificing one smeltable artifact that is soulbound to the player.
 *
 * <p>{@link #displayStacks()} lists every item in the smeltable-artifact tag. {@link #canPay}
 * only counts artifacts bonded to THIS player ({@link Soulbound#isSoulbindedTo}), and the reward
 * is bonded to the player when it is handed out.
 */
public final class BoundArtifactPrice implements SpecialPrice {
    /**
     * Key under which this price is registered and referenced.
     */
    public static final class_2960 ID = new class_2960("prominent", "bound_artifact");

    /** The smeltable-artifact family accepted as payment. */
    public static final class_6862<class_1792> ARTIFACTS = class_6862.method_40092(class_7924.field_41197, new class_2960("prominent", "smeltable_artifacts"));

    public static void register() {
        SpecialPrices.register(ID, new BoundArtifactPrice());
    }

    private BoundArtifactPrice() {}

    @Override public List<class_1799> displayStacks() {
        List<class_1799> stacks = new ArrayList<>();
        // Iterates the item registry's entries for the tag; an empty or unbound tag yields an
        // empty list.
        for (class_6880<class_1792> entry : class_7923.field_41178.method_40286(ARTIFACTS)) {
            stacks.add(new class_1799(entry.comp_349()));
        }
        return stacks;
    }

    @Override public class_2561 priceTooltip() {
        return class_2561.method_43471("tooltip.prominent.skellak_trade.smelt").method_27692(class_124.field_1065);
    }

    @Override public boolean canPay(class_1657 player) {
        return findArtifactSlot(player) >= 0;
    }

    @Override public boolean takePayment(class_3222 player) {
        int slot = findArtifactSlot(player);
        // The slot is searched again rather than trusting an earlier canPay, since the inventory
        // may have changed; on failure nothing is removed.
        if (slot < 0) {
            return false;
        }
        // Takes a single item from that slot, then marks the inventory changed.
        player.method_31548().method_5434(slot, 1);
        player.method_31548().method_5431();
        return true;
    }

    @Override public class_1799 processReward(class_3222 player, class_1799 reward) {
        // Bond the reward to the player who paid for it.
        Soulbound.onCraft(reward, player.method_37908(), player);
        return reward;
    }

    /** A smeltable artifact in THIS player's inventory that is soulbound to them, or -1. */
    private static int findArtifactSlot(class_1657 player) {
        class_1661 inventory = player.method_31548();
        // Slots are scanned in index order, so the lowest matching slot is chosen; unbound or
        // foreign-bound artifacts are ignored.
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            class_1799 stack = inventory.method_5438(slot);
            if (!stack.method_7960() && stack.method_31573(ARTIFACTS) && Soulbound.isSoulbindedTo(stack, player)) {
                return slot;
            }
        }
        return -1;
    }
}
