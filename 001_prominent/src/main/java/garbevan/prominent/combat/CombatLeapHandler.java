/*
 * Applies a server-side forward leap when a player starts an attack, scaling its strength by held
 * item and animation and capping the resulting horizontal speed. handleAttackStart is the entry
 * point: it runs the guard checks, resolves the strength through resolveLeapStrength and the
 * find*Definition lookups, applies the boost and an optional jump, then pushes the new velocity to
 * the client. The item lookups share one selector scheme, where an entry matches on a trimmed item
 * id or a trimmed item tag. LAST_LEAP_TICKS is shared state that allows one leap per player per
 * world tick, and registerLifecycleHooks must run once so that this map is cleared every tick and
 * on disconnect.
 */
package garbevan.prominent.combat;

import garbevan.prominent.config.CombatLeapConfig;
import garbevan.prominent.config.CombatLeapJumpConfig;
import garbevan.prominent.config.CombatLeapWeaponConfig;
import garbevan.prominent.mixin.entity.EntityVelocityAccessor;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_2743;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.jetbrains.annotations.Nullable;

public final class CombatLeapHandler {
    private static final double ENTITY_BLOCK_DISTANCE = 0.3D;
    private static final float UNARMED_LEAP_MULTIPLIER = 0.1F;

    /**
     * Holds each player's last leap tick. Because it is cleared at the end of every server tick,
     * it only ever holds entries from the current tick.
     */
    private static final Map<UUID, Long> LAST_LEAP_TICKS = new ConcurrentHashMap<>();
    /**
     * Guards against registering the hooks twice, which would only add redundant clears.
     */
    private static boolean lifecycleRegistered;

    private CombatLeapHandler() {
    }

    public static void registerLifecycleHooks() {
        if (lifecycleRegistered) {
            return;
        }

        lifecycleRegistered = true;
        ServerTickEvents.END_SERVER_TICK.register(server -> LAST_LEAP_TICKS.clear());
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> LAST_LEAP_TICKS.remove(handler.method_32311().method_5667()));
    }

    public static void handleAttackStart(class_3222 player, boolean offHand, String animationId, boolean sneaking, boolean movingBackward) {
        CombatLeapConfig config = CombatLeapConfig.get();
        // Leaps happen only from the ground and only without the sneak or backward input. Players
        // who have the skill checked by CombatLeapSkillHandler never leap.
        if (!config.enabled || CombatLeapSkillHandler.hasNoCombatLeapSkill(player) || sneaking || movingBackward || player.method_5715() || !player.method_24828()) {
            return;
        }

        class_1799 stack = offHand ? player.method_6079() : player.method_6047();
        // A zero or negative result, such as from a zero multiplier in any config entry, means no
        // leap.
        float leapStrength = resolveLeapStrength(config, stack, animationId);
        if (leapStrength <= 0.0F) {
            return;
        }

        float jumpVelocity = resolveJumpVelocity(stack);

        class_243 forward = player.method_5720().method_18805(1.0D, 0.0D, 1.0D);
        // Dropping the vertical part leaves nearly nothing when the look vector points straight up
        // or down, and normalizing that vector would be meaningless.
        if (forward.method_1027() < 1.0E-6D) {
            return;
        }

        if (hasBlockingEntityAhead(player)) {
            return;
        }

        long currentTick = player.method_37908().method_8510();
        // The entry is recorded before the comparison, so a second attack start in the same tick,
        // for example from the other hand, sees the matching tick and is ignored.
        Long lastLeapTick = LAST_LEAP_TICKS.put(player.method_5667(), currentTick);
        if (lastLeapTick != null && lastLeapTick == currentTick) {
            return;
        }

        class_243 initialVelocity = player.method_18798();
        // The horizontal speed from before the boost sets the base for the speed cap below.
        double initialHorizontalSpeed = new class_243(initialVelocity.field_1352, 0.0D, initialVelocity.field_1350).method_1033();
        class_243 horizontalBoost = forward.method_1029().method_1021(leapStrength);
        player.method_5762(horizontalBoost.field_1352, config.vertical_boost, horizontalBoost.field_1350);
        // This runs after the boost, so a configured jump velocity replaces config.vertical_boost
        // as the Y component.
        applyConfiguredJump(player, jumpVelocity);

        if (config.max_horizontal_speed > 0.0F) {
            class_243 velocity = player.method_18798();
            class_243 horizontalVelocity = new class_243(velocity.field_1352, 0.0D, velocity.field_1350);
            double horizontalSpeed = horizontalVelocity.method_1033();
            // The allowance is never smaller than the leap itself. For example, with an initial
            // speed of 0.2, a max_horizontal_speed of 0.5 and a strength of 0.8, the cap is 1.0,
            // so a resulting speed of 1.1 is scaled down to 1.0 along the same direction while Y
            // is kept.
            double allowedHorizontalSpeed = initialHorizontalSpeed + Math.max(config.max_horizontal_speed, leapStrength);
            if (horizontalSpeed > allowedHorizontalSpeed) {
                class_243 clamped = horizontalVelocity.method_1029().method_1021(allowedHorizontalSpeed);
                player.method_18800(clamped.field_1352, velocity.field_1351, clamped.field_1350);
            }
        }

        // Both flags are set and a packet built from the player is sent, so the changed velocity
        // reaches the client that owns this player.
        EntityVelocityAccessor velocityAccessor = (EntityVelocityAccessor) player;
        velocityAccessor.prominent$setVelocityDirty(true);
        velocityAccessor.prominent$setVelocityModified(true);
        player.field_13987.method_14364(new class_2743(player));
    }

    private static boolean hasBlockingEntityAhead(class_3222 player) {
        class_243 lookDirection = player.method_5720();
        if (lookDirection.method_1027() < 1.0E-6D) {
            return false;
        }

        class_243 normalizedLook = lookDirection.method_1029();
        // Shifts the player's box 0.3 blocks along the normalized look direction, including its
        // vertical part, and grows it by 0.05. Any other entity inside that box that passes the
        // three-part predicate blocks the leap.
        return !player.method_37908().method_8333(
                player,
                player.method_5829().method_1012(
                        normalizedLook.field_1352 * ENTITY_BLOCK_DISTANCE,
                        normalizedLook.field_1351 * ENTITY_BLOCK_DISTANCE,
                        normalizedLook.field_1350 * ENTITY_BLOCK_DISTANCE).method_1014(0.05D),
                entity -> entity.method_5805() && !entity.method_7325() && entity.method_30948()).isEmpty();
    }

    private static float resolveLeapStrength(CombatLeapConfig config, class_1799 stack, String animationId) {
        // Multipliers stack. For example, a default of 1.0 with an empty hand gives 0.1, and an
        // animation entry of 2.0 raises that to 0.2. An empty stack matches no weapon entry, so
        // only generic animation entries can still change its value.
        float leapStrength = config.default_leap_multiplier;
        String itemId = getItemId(stack);
        if (stack == null || stack.method_7960()) {
            leapStrength *= UNARMED_LEAP_MULTIPLIER;
        }

        // Entries in the separate weapon config take precedence. The legacy list inside
        // CombatLeapConfig is consulted only when none of them match.
        CombatLeapWeaponConfig.WeaponDefinition weaponDefinition = findWeaponDefinition(CombatLeapWeaponConfig.get(), itemId, stack);
        if (weaponDefinition != null) {
            leapStrength *= weaponDefinition.multiplier;
        } else {
            CombatLeapConfig.WeaponDefinition legacyWeaponDefinition = findLegacyWeaponDefinition(config, itemId, stack);
            if (legacyWeaponDefinition != null) {
                leapStrength *= legacyWeaponDefinition.multiplier;
            }
        }

        CombatLeapConfig.AnimationDefinition animationDefinition = findAnimationDefinition(config, itemId, stack, animationId);
        if (animationDefinition != null) {
            leapStrength *= animationDefinition.multiplier;
        }

        return leapStrength;
    }

    private static float resolveJumpVelocity(class_1799 stack) {
        String itemId = getItemId(stack);
        CombatLeapJumpConfig.JumpDefinition definition = findJumpDefinition(CombatLeapJumpConfig.get(), itemId, stack);
        // Items without a jump entry get 0, which applyConfiguredJump treats as no jump.
        return definition != null ? definition.velocity : 0.0F;
    }

    @Nullable
    private static CombatLeapWeaponConfig.WeaponDefinition findWeaponDefinition(CombatLeapWeaponConfig config, String itemId, class_1799 stack) {
        // The first matching entry in list order wins, and null entries are skipped. The same rule
        // applies to the legacy weapon and jump lookups.
        for (CombatLeapWeaponConfig.WeaponDefinition definition : config.weapon_definitions) {
            if (definition != null && matchesItemSelector(definition.item_id, definition.item_tag, itemId, stack)) {
                return definition;
            }
        }

        return null;
    }

    @Nullable
    private static CombatLeapConfig.WeaponDefinition findLegacyWeaponDefinition(CombatLeapConfig config, String itemId, class_1799 stack) {
        for (CombatLeapConfig.WeaponDefinition definition : config.weapon_definitions) {
            if (definition != null && matchesItemSelector(definition.item_id, definition.item_tag, itemId, stack)) {
                return definition;
            }
        }

        return null;
    }

    @Nullable
    private static CombatLeapJumpConfig.JumpDefinition findJumpDefinition(CombatLeapJumpConfig config, String itemId, class_1799 stack) {
        for (CombatLeapJumpConfig.JumpDefinition definition : config.jump_definitions) {
            if (definition != null && matchesItemSelector(definition.item_id, definition.item_tag, itemId, stack)) {
                return definition;
            }
        }

        return null;
    }

    @Nullable
    private static CombatLeapConfig.AnimationDefinition findAnimationDefinition(CombatLeapConfig config, String itemId, class_1799 stack, String animationId) {
        CombatLeapConfig.AnimationDefinition tagMatch = null;
        CombatLeapConfig.AnimationDefinition genericMatch = null;

        for (CombatLeapConfig.AnimationDefinition definition : config.animation_definitions) {
            // Only entries whose animation equals animationId exactly are considered. A null
            // animationId therefore matches nothing.
            if (definition == null || definition.animation == null || !definition.animation.equals(animationId)) {
                continue;
            }

            // Priority order: an exact item id match returns at once, otherwise the first tag
            // match wins, and failing that the first entry with no selector at all.
            if (matchesItemId(definition.item_id, itemId)) {
                return definition;
            }

            if (matchesItemTag(definition.item_tag, stack) && tagMatch == null) {
                tagMatch = definition;
                continue;
            }

            // An entry whose selectors exist but don't match this item is skipped. This includes a
            // second matching tag entry, because it still has a selector.
            if (!hasItemSelector(definition.item_id, definition.item_tag) && genericMatch == null) {
                genericMatch = definition;
            }
        }

        return tagMatch != null ? tagMatch : genericMatch;
    }

    private static boolean matchesItemSelector(@Nullable String selectedItemId, @Nullable String selectedItemTag, String itemId, class_1799 stack) {
        return matchesItemId(selectedItemId, itemId) || matchesItemTag(selectedItemTag, stack);
    }

    private static boolean matchesItemId(@Nullable String selectedItemId, String itemId) {
        String normalizedItemId = normalizeSelector(selectedItemId);
        // An itemId of "" never equals a selector, because blank selectors were already turned
        // into null.
        return normalizedItemId != null && normalizedItemId.equals(itemId);
    }

    private static boolean matchesItemTag(@Nullable String selectedItemTag, class_1799 stack) {
        String normalizedItemTag = normalizeSelector(selectedItemTag);
        if (normalizedItemTag == null || stack == null || stack.method_7960()) {
            return false;
        }

        class_2960 tagId = class_2960.method_12829(normalizedItemTag);
        // A tag string that does not parse as an identifier matches nothing, so it does not throw.
        if (tagId == null) {
            return false;
        }

        return stack.method_31573(class_6862.method_40092(class_7924.field_41197, tagId));
    }

    private static boolean hasItemSelector(@Nullable String selectedItemId, @Nullable String selectedItemTag) {
        return normalizeSelector(selectedItemId) != null || normalizeSelector(selectedItemTag) != null;
    }

    @Nullable
    private static String normalizeSelector(@Nullable String value) {
        if (value == null) {
            return null;
        }

        String normalized = value.trim();
        // Turns whitespace-only config values into null, so they count as no selector.
        return normalized.isEmpty() ? null : normalized;
    }

    private static void applyConfiguredJump(class_3222 player, float jumpVelocity) {
        if (jumpVelocity <= 0.0F) {
            return;
        }

        // Whatever this call leaves in Y is overwritten next, so the configured jumpVelocity
        // decides the height while X and Z from the leap are kept.
        player.method_6043();
        class_243 velocity = player.method_18798();
        player.method_18800(velocity.field_1352, jumpVelocity, velocity.field_1350);
        player.method_24830(false);
        player.field_6017 = 0.0F;
    }

    private static String getItemId(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            // Returns "" for a missing or empty stack, so that item id selectors cannot match it.
            return "";
        }
        return class_7923.field_41178.method_10221(stack.method_7909()).toString();
    }
}
