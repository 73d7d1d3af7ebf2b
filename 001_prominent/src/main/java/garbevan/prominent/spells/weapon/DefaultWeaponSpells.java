/*
 * Supplies a fallback spell container for a held weapon whose own resolved container is missing or
 * unusable. resolve reads the config, takes the first rule that matchRule accepts (a ranged-item
 * check, or a Better Combat category and handedness looked up through the per-item BC_CACHE), and
 * then either merges that rule with an equipped spellbook of the same content type through
 * SpellContainerHelper.getEquipped, or returns a shared container from CONTAINER_CACHE. Both
 * caches are static and concurrent, fill lazily, and are cleared together by invalidate, which
 * registerCommon ties to the end of every data pack reload. A null result means the caller keeps
 * what it already resolved.
 */
package garbevan.prominent.spells.weapon;

import garbevan.prominent.config.DefaultWeaponSpellsConfig;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.bettercombat.api.WeaponAttributes;
import net.bettercombat.logic.WeaponRegistry;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1811;
import net.minecraft.class_2487;
import net.spell_engine.SpellEngineMod;
import net.spell_engine.api.spell.SpellContainer;
import net.spell_engine.compat.TrinketsCompat;
import net.spell_engine.internals.SpellContainerHelper;

/**
 * Backstop resolver for weapons that reach combat without a usable spell container of their own.
 *
 * <p>Resolution order:
 * <ol>
 *   <li>A usable resolved container is never replaced.</li>
 *   <li>The first config rule matching the stack (a ranged weapon, or a Better Combat
 *       category/handedness) supplies the spell ids and content type.</li>
 *   <li><b>Spellbook-first:</b> if a spellbook of that content type is equipped (in the offhand
 *       when Spell Engine's spell_book_offhand is on, or in a Trinkets spell-book slot when
 *       Trinkets is present), the equipped spellbook is merged in through an is_proxy container.
 *       The rule's own spell ids join that proxy unless suppress_when_spellbook_equipped is set.</li>
 *   <li>Otherwise, or when that merge is unusable, a cached fallback container with the rule's
 *       spell ids is returned.</li>
 * </ol>
 */
public final class DefaultWeaponSpells {
    /** Better Combat info per item; stacks with their own weapon_attributes bypass it. */
    private static final Map<class_1792, BcInfo> BC_CACHE = new ConcurrentHashMap<>();
    /**
     * Fallback containers keyed by content type plus the comma-joined spell ids, so every rule
     * with the same type and ids shares one instance; MAGIC with ids ["a","b"] uses the key
     * "MAGIC|a,b".
     */
    private static final Map<String, SpellContainer> CONTAINER_CACHE = new ConcurrentHashMap<>();
    /**
     * Shared result for items with no Better Combat attributes or a failed lookup; present=false
     * makes every category rule skip the item.
     */
    private static final BcInfo NO_BC_INFO = new BcInfo(false, null, false);

    private DefaultWeaponSpells() {}

    public static void registerCommon() {
        // The success flag is ignored, so the caches are dropped after every reload attempt and
        // rebuilt on the next resolve.
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, resourceManager, success) -> invalidate());
    }

    public static void invalidate() {
        // Both maps are cleared together so neither keeps category data or spell lists from before
        // the reload.
        BC_CACHE.clear();
        CONTAINER_CACHE.clear();
    }

    /**
     * Backstop spell resolver for a held weapon.
     *
     * @return the usable spellbook proxy merge or fallback container, or null when the resolved
     *         container is already usable or no rule applies.
     */
    public static SpellContainer resolve(class_1799 stack, class_1657 player, SpellContainer resolved) {
        // A disabled config returns before any rule matching or cache access.
        DefaultWeaponSpellsConfig config = DefaultWeaponSpellsConfig.get();
        if (!config.enabled) {
            return null;
        }
        // Never replace a container that is already usable.
        if (resolved != null && resolved.isUsable()) {
            return null;
        }

        // matchRule never returns a rule with null or empty spell_ids, so in practice this only
        // catches the no-match case.
        DefaultWeaponSpellsConfig.WeaponSpellRule rule = matchRule(stack, config);
        if (rule == null || rule.spell_ids == null || rule.spell_ids.isEmpty()) {
            return null;
        }

        // A missing or unrecognised content_type string becomes MAGIC.
        SpellContainer.ContentType contentType = contentType(rule.content_type);

        // Spellbook-first: merge through the equipped spellbook's proxy.
        if (hasSpellbookEquipped(player, contentType)) {
            // With suppress_when_spellbook_equipped the spellbook alone supplies the spells;
            // otherwise the rule's spell_ids are kept alongside the equipped spellbook.
            List<String> ownSpells = config.suppress_when_spellbook_equipped
                    ? List.of()
                    : List.copyOf(rule.spell_ids);
            // An existing proxy is reused unchanged, so in that case ownSpells is not applied and
            // the rule's ids are not added; otherwise a fresh proxy wraps ownSpells with the
            // rule's content type.
            SpellContainer proxy = (resolved != null && resolved.is_proxy)
                    ? resolved
                    : new SpellContainer(contentType, true, null, 0, ownSpells);
            // A null or unusable merge does not return null; control falls through to the cached
            // fallback below.
            SpellContainer merged = SpellContainerHelper.getEquipped(proxy, player);
            if (merged != null && merged.isUsable()) {
                return merged;
            }
            // Merge unusable -> fall through to fallback.
        }

        // The returned object is the shared cached instance, so every weapon matching the same
        // type and ids receives the same container.
        return defaultContainer(contentType, rule.spell_ids);
    }

    private static DefaultWeaponSpellsConfig.WeaponSpellRule matchRule(
            class_1799 stack,
            DefaultWeaponSpellsConfig config
    ) {
        // An empty stack or a config without rules never matches.
        if (stack == null || stack.method_7960() || config.rules == null) {
            return null;
        }
        // Better Combat info is looked up at most once per call and only when a category rule is
        // reached, so a RANGED_WEAPON rule earlier in the list avoids the lookup entirely.
        BcInfo info = null;
        for (DefaultWeaponSpellsConfig.WeaponSpellRule rule : config.rules) {
            if (rule == null || rule.spell_ids == null || rule.spell_ids.isEmpty()) {
                continue;
            }
            // match is trimmed and upper-cased, so " ranged_weapon" also matches; null or any
            // other value falls through to category matching.
            String match = rule.match == null ? "" : rule.match.trim().toUpperCase(Locale.ROOT);
            if (match.equals("RANGED_WEAPON")) {
                // A RANGED_WEAPON rule accepts only class_1811 items and otherwise skips, even if
                // it also lists categories.
                if (stack.method_7909() instanceof class_1811) {
                    return rule;
                }
                continue;
            }
            if (rule.categories == null || rule.categories.isEmpty()) {
                continue;
            }
            if (info == null) {
                info = bcInfo(stack);
            }
            // With no attributes or no category, category rules are skipped, but a later
            // RANGED_WEAPON rule can still match.
            if (!info.present || info.category == null) {
                continue;
            }
            // Categories are compared exactly and case-sensitively, unlike match and handedness.
            if (rule.categories.contains(info.category)
                    && handednessMatches(info.twoHanded, rule.handedness)) {
                return rule;
            }
        }
        return null;
    }

    private static boolean handednessMatches(boolean twoHanded, String handedness) {
        // Null or unrecognised handedness accepts both kinds; " two_handed" normalises to
        // TWO_HANDED and matches only two-handed weapons.
        if (handedness == null) {
            return true;
        }
        return switch (handedness.trim().toUpperCase(Locale.ROOT)) {
            case "ONE_HANDED" -> !twoHanded;
            case "TWO_HANDED" -> twoHanded;
            default -> true;
        };
    }

    private static BcInfo bcInfo(class_1799 stack) {
        // Stacks carrying weapon_attributes may differ from their item's default, so they are
        // recomputed each time and never stored under the item.
        if (hasPerStackAttributes(stack)) {
            return computeBcInfo(stack);
        }
        BcInfo cached = BC_CACHE.get(stack.method_7909());
        if (cached != null) {
            return cached;
        }
        BcInfo info = computeBcInfo(stack);
        // The get-then-put is not atomic, so two threads can both compute for the same item and
        // the later put replaces the earlier one.
        BC_CACHE.put(stack.method_7909(), info);
        return info;
    }

    private static BcInfo computeBcInfo(class_1799 stack) {
        try {
            // Catching Throwable also covers linkage errors when Better Combat classes are absent,
            // so category matching degrades to never matching.
            WeaponAttributes attributes = WeaponRegistry.getAttributes(stack);
            if (attributes == null) {
                return NO_BC_INFO;
            }
            return new BcInfo(true, attributes.category(), attributes.isTwoHanded());
        } catch (Throwable ignored) {
            // Better Combat missing or failing -> category matching never matches.
            return NO_BC_INFO;
        }
    }

    private static boolean hasPerStackAttributes(class_1799 stack) {
        class_2487 nbt = stack.method_7969();
        // Only the key's presence matters; its content is not inspected here.
        return nbt != null && nbt.method_10545("weapon_attributes");
    }

    private static SpellContainer defaultContainer(SpellContainer.ContentType contentType, List<String> spellIds) {
        // The key mirrors the container's contents: type HEALING with ids ["x"] gives "HEALING|x".
        String key = contentType.name() + "|" + String.join(",", spellIds);
        // List.copyOf stores an unmodifiable copy, so later changes to the rule's list do not
        // reach the cached container.
        return CONTAINER_CACHE.computeIfAbsent(
                key,
                ignored -> new SpellContainer(contentType, false, null, 0, List.copyOf(spellIds))
        );
    }

    private static boolean hasSpellbookEquipped(class_1657 player, SpellContainer.ContentType contentType) {
        // Without a player no spellbook can count, and resolve goes straight to the fallback.
        if (player == null) {
            return false;
        }
        // The offhand only counts while Spell Engine's spell_book_offhand config is enabled.
        if (SpellEngineMod.config != null
                && SpellEngineMod.config.spell_book_offhand
                && isSpellbook(player.method_6079(), contentType)) {
            return true;
        }
        // A spellbook in the Trinkets spell-book slot counts as well.
        try {
            // Any failure in the Trinkets lookup counts as no spellbook rather than propagating.
            return TrinketsCompat.isEnabled() && isSpellbook(TrinketsCompat.getSpellBookStack(player), contentType);
        } catch (Throwable ignored) {
            return false;
        }
    }

    private static boolean isSpellbook(class_1799 stack, SpellContainer.ContentType contentType) {
        if (stack == null || stack.method_7960()) {
            return false;
        }
        // Only a usable, non-proxy container of the same content type counts, so a proxy item or a
        // book of another type leaves the fallback path in place.
        SpellContainer container = SpellContainerHelper.containerFromItemStack(stack);
        return container != null
                && !container.is_proxy
                && container.isUsable()
                && container.content == contentType;
    }

    private static SpellContainer.ContentType contentType(String value) {
        if (value != null) {
            try {
                // Trimmed and upper-cased before lookup, so " magic " resolves to MAGIC; unknown
                // names throw and are swallowed.
                return SpellContainer.ContentType.valueOf(value.trim().toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException ignored) {
                // fallthrough
            }
        }
        // Null or unknown names both land here.
        return SpellContainer.ContentType.MAGIC;
    }

    /**
     * present=false means no Better Combat attributes were found; category and twoHanded are then
     * meaningless.
     */
    private record BcInfo(boolean present, String category, boolean twoHanded) {}
}
