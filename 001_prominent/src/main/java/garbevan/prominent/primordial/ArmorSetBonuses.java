/*
 * Holds a fixed, ordered list of set bonus implementations and sends each game hook to every one
 * of them in list order. register wires the end-of-tick and allow-damage events. The tick handler
 * advances a shared counter that every hook then receives as currentServerTick. Damage-modifying
 * hooks chain, each bonus getting the amount returned by the one before it, while the allow-damage
 * check stops at the first bonus that refuses. The definitions list mirrors the bonuses in the
 * same order and drives item lookup for tooltips.
 */
package garbevan.prominent.primordial;

import garbevan.prominent.primordial.set.ArcaneMageArmorSetBonus;
import garbevan.prominent.primordial.set.ArcherArmorSetBonus;
import garbevan.prominent.primordial.set.AstralMageArmorSetBonus;
import garbevan.prominent.primordial.set.BardArmorSetBonus;
import garbevan.prominent.primordial.set.BloodDkArmorSetBonus;
import garbevan.prominent.primordial.set.FireArmorSetBonus;
import garbevan.prominent.primordial.set.ForgeGuardArmorSetBonus;
import garbevan.prominent.primordial.set.FrostDkArmorSetBonus;
import garbevan.prominent.primordial.set.FrostMageArmorSetBonus;
import garbevan.prominent.primordial.set.JuggernautArmorSetBonus;
import garbevan.prominent.primordial.set.MonkArmorSetBonus;
import garbevan.prominent.primordial.set.PaladinArmorSetBonus;
import garbevan.prominent.primordial.set.PriestArmorSetBonus;
import garbevan.prominent.primordial.set.RogueArmorSetBonus;
import garbevan.prominent.primordial.set.UnholyDkArmorSetBonus;
import garbevan.prominent.primordial.set.ValkyrieArmorSetBonus;
import garbevan.prominent.primordial.set.WarriorArmorSetBonus;

import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_6862;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/**
 * Runtime facade for Primordial set bonuses.
 *
 * <p>The class wires lifecycle events, owns the ordered bonus list, and dispatches calls to
 * each registered {@link ArmorSetBonus}.
 */
public final class ArmorSetBonuses {
    /**
     * These are the colors for active tiers. They are package-visible so ArmorSetTooltipHandler
     * can build its styles from them.
     */
    static final int ACTIVE_TITLE_COLOR = 0xEC8041;
    static final int ACTIVE_DESCRIPTION_COLOR = 0xFFBF19;

    /**
     * Order matters here. It sets the order of tick calls, of damage chaining, of the
     * first-refusal check in onAllowDamage, and of the first-match search in definitionFor.
     */
    private static final List<ArmorSetBonus> BONUSES = List.of(
            new BloodDkArmorSetBonus(),
            new FrostDkArmorSetBonus(),
            new JuggernautArmorSetBonus(),
            new MonkArmorSetBonus(),
            new WarriorArmorSetBonus(),
            new RogueArmorSetBonus(),
            new PriestArmorSetBonus(),
            new PaladinArmorSetBonus(),
            new FireArmorSetBonus(),
            new FrostMageArmorSetBonus(),
            new ForgeGuardArmorSetBonus(),
            new ValkyrieArmorSetBonus(),
            new ArcaneMageArmorSetBonus(),
            new ArcherArmorSetBonus(),
            new AstralMageArmorSetBonus(),
            new UnholyDkArmorSetBonus(),
            new BardArmorSetBonus());
    /**
     * Built once from BONUSES at class load, so definition() is called once per bonus, not once
     * per lookup.
     */
    private static final List<ArmorSetDefinition> DEFINITIONS = BONUSES.stream()
            .map(ArmorSetBonus::definition)
            .toList();

    /**
     * Only tickServer increments this counter, starting from 0, so hooks run before the first
     * end-of-tick event receive 0. The value is held only in memory by this class.
     */
    private static long currentServerTick;

    private ArmorSetBonuses() {
    }

    /**
     * Call this once during initialization. A second call registers both handlers again, so the
     * counter would advance by 2 per tick.
     */
    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(ArmorSetBonuses::tickServer);
        ServerLivingEntityEvents.ALLOW_DAMAGE.register(ArmorSetBonuses::onAllowDamage);
    }

    // --- RUNTIME API --------------------------------------------------------

    public static List<ArmorSetDefinition> definitions() {
        return DEFINITIONS;
    }

    /**
     * Returns the first definition whose item tag matches the stack. If an item is in two sets'
     * tags, the set earlier in BONUSES wins; an unmatched stack gives an empty Optional.
     */
    public static Optional<ArmorSetDefinition> definitionFor(class_1799 stack) {
        for (ArmorSetDefinition definition : DEFINITIONS) {
            if (definition.contains(stack)) {
                return Optional.of(definition);
            }
        }
        return Optional.empty();
    }

    private static void tickServer(MinecraftServer server) {
        // The counter is incremented before dispatch, so bonuses see 1 on the first tick.
        currentServerTick++;
        for (ArmorSetBonus bonus : BONUSES) {
            bonus.tickServer(server, currentServerTick);
        }
    }

    private static boolean onAllowDamage(class_1309 entity, class_1282 source, float amount) {
        for (ArmorSetBonus bonus : BONUSES) {
            // Once one bonus returns false, later bonuses are not asked for this event and the
            // damage is cancelled.
            if (!bonus.allowDamage(entity, source, amount, currentServerTick)) {
                return false;
            }
        }
        return true;
    }

    public static void postHit(class_1799 stack, class_1309 target, class_1657 attacker) {
        for (ArmorSetBonus bonus : BONUSES) {
            bonus.postHit(stack, target, attacker, currentServerTick);
        }
    }

    public static float modifyOutgoingDamage(class_1657 attacker, class_1282 source, float amount) {
        float modifiedAmount = amount;
        for (ArmorSetBonus bonus : BONUSES) {
            // If one bonus turns 10 into 15 by multiplying by 1.5 and the next adds 2, the result
            // is 17. Swapping their order would give 18.
            modifiedAmount = bonus.modifyOutgoingDamage(attacker, source, modifiedAmount, currentServerTick);
        }
        return modifiedAmount;
    }

    public static void onPlayerDealDamage(class_3222 attacker, class_1309 target, class_1282 source, float amount) {
        for (ArmorSetBonus bonus : BONUSES) {
            // Every bonus receives the same original amount, since this hook returns nothing and
            // cannot change it.
            bonus.onPlayerDealDamage(attacker, target, source, amount, currentServerTick);
        }
    }

    /**
     * Applies incoming-damage adjustments contributed by set bonuses, each bonus
     * receiving the amount modified by the ones before it.
     */
    public static float modifyIncomingDamage(class_1309 victim, class_1282 source, float amount) {
        float modified = amount;
        for (ArmorSetBonus bonus : BONUSES) {
            modified = bonus.modifyIncomingDamage(victim, source, modified, currentServerTick);
        }
        return modified;
    }

    // --- SHARED HELPERS -----------------------------------------------------

    public static class_6862<class_1792> itemTag(String path) {
        // The tag key combines the prominent namespace with the given path, in the registry given
        // by class_7924.field_41197.
        return class_6862.method_40092(class_7924.field_41197, new class_2960("prominent", path));
    }
}
