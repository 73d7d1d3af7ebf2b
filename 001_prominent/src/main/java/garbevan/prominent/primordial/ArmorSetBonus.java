package garbevan.prominent.primordial;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Extension point for set-bonus behavior. A set declares its display data via
 * {@link #definition()}, and may override only the hooks it actually uses.
 *
 * <p>This lets simple sets stay data-only while more complex sets can add tick logic,
 * damage interception, on-hit effects, or passive stat/state management without needing
 * a brand-new dispatcher layer.
 */
public interface ArmorSetBonus {
    ArmorSetDefinition definition();

    default void tickServer(MinecraftServer server, long currentServerTick) {
        // no-op
    }

    default boolean allowDamage(class_1309 entity, class_1282 source, float amount, long currentServerTick) {
        return true;
    }

    default void postHit(class_1799 stack, class_1309 target, class_1657 attacker, long currentServerTick) {
        // no-op
    }

    default float modifyOutgoingDamage(class_1657 attacker, class_1282 source, float amount,
            long currentServerTick) {
        return amount;
    }

    default void onPlayerDealDamage(
            class_3222 attacker,
            class_1309 target,
            class_1282 source,
            float amount,
            long currentServerTick) {
        // no-op
    }

    default float modifyIncomingDamage(class_1309 victim, class_1282 source, float amount,
            long currentServerTick) {
        return amount;
    }
}
