/*
 * Items that bind to one player. The owner is kept in the stack's own NBT (its UUID and name), so
 * the client can tell a bound stack from the stack alone. Items implementing this interface, and
 * primordial armour pieces, bind to whoever crafts or first holds them; another player can neither
 * take nor pick up a bound stack, and one that reaches them goes back to its owner.
 */
package garbevan.prominent.soulbinding;

import garbevan.prominent.primordial.ArmorSetBonuses;

import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_3222;

public interface Soulbound {
    String OWNER_KEY = "SoulboundOwner";
    String OWNER_NAME_KEY = "SoulboundOwnerName";

    static boolean isSoulbinded(class_1799 stack) {
        class_2487 nbt = stack == null ? null : stack.method_7969();
        return nbt != null && nbt.method_25928(OWNER_KEY);
    }

    static boolean isSoulbindedTo(class_1799 stack, class_1657 player) {
        return isSoulbinded(stack) && player != null && stack.method_7969().method_25926(OWNER_KEY).equals(player.method_5667());
    }

    static boolean usesSoulboundSystem(class_1799 stack) {
        return !stack.method_7960() && (stack.method_7909() instanceof Soulbound || isPrimordialArmor(stack));
    }

    /** A piece of a primordial armour set: a set definition holds it. */
    static boolean isPrimordialArmor(class_1799 stack) {
        return !stack.method_7960() && ArmorSetBonuses.definitionFor(stack).isPresent();
    }

    static void soulbind(class_1799 stack, class_1657 player) {
        class_2487 nbt = stack.method_7948();
        nbt.method_25927(OWNER_KEY, player.method_5667());
        nbt.method_10582(OWNER_NAME_KEY, player.method_5820());
    }

    /** Binds a freshly crafted stack to its crafter, on the server, unless it is bound already. */
    static void onCraft(class_1799 stack, class_1937 world, class_1657 player) {
        if (world == null || world.method_8608() || player == null) return;
        if (usesSoulboundSystem(stack) && !isSoulbinded(stack)) {
            soulbind(stack, player);
        }
    }

    /** A player may take, pick up or move a stack that is unbound, bound to them, or when creative. */
    static boolean canPlayerInteract(class_1799 stack, class_1657 player) {
        if (!isSoulbinded(stack)) return true;
        return player.method_7337() || isSoulbindedTo(stack, player);
    }

    /** Hands a bound stack found with another player back to its owner, when the owner is online. */
    static boolean returnToOwner(class_3222 holder, class_1799 stack) {
        if (!isSoulbinded(stack) || holder.field_13995 == null) return false;
        UUID owner = stack.method_7969().method_25926(OWNER_KEY);
        class_3222 ownerPlayer = holder.field_13995.method_3760().method_14602(owner);
        return ownerPlayer != null && ownerPlayer.method_31548().method_7394(stack);
    }
}
