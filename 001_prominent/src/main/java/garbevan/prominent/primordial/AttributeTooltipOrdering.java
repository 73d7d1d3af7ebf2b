/*
 * Reorders the attribute modifier lines of a tooltip in place when TooltipAttributeOrderConfig
 * enables it. reorder finds each run of modifier lines directly under a section header and sorts
 * it. If no header exists, it sorts the first run found anywhere instead. Each line gets a
 * category, from a translation key found anywhere in its nested text or else from matching its
 * lower-cased text against translated attribute names. The sort key for that category is a
 * configured priority plus a fixed secondary rank. Translated names are cached per language
 * instance.
 */
package garbevan.prominent.primordial;

import garbevan.prominent.config.TooltipAttributeOrderConfig;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_2477;
import net.minecraft.class_2561;
import net.minecraft.class_2588;

import org.jetbrains.annotations.Nullable;

/**
 * Builds a tooltip-specific display order for attribute modifier lines.
 */
public final class AttributeTooltipOrdering {
    /**
     * A key with one of these prefixes marks, in turn, a modifier line, a section header, or an
     * attribute name nested inside a line.
     */
    private static final String ATTRIBUTE_MODIFIER_PREFIX = "attribute.modifier.";
    private static final String ITEM_MODIFIERS_PREFIX = "item.modifiers.";
    private static final String ATTRIBUTE_NAME_PREFIX = "attribute.name.";

    private static final String MAX_HEALTH_KEY = "attribute.name.generic.max_health";
    private static final String ARMOR_KEY = "attribute.name.generic.armor";
    private static final String ARMOR_TOUGHNESS_KEY = "attribute.name.generic.armor_toughness";
    /**
     * This key lacks the attribute.name. prefix, so findAttributeTranslationKey accepts it by
     * exact match.
     */
    private static final String MAGIC_RESISTANCE_KEY = "prominent.magic_resistance";
    private static final String CRITICAL_CHANCE_KEY = "attribute.name.spell_power.critical_chance";
    private static final String CRITICAL_DAMAGE_KEY = "attribute.name.spell_power.critical_damage";
    /**
     * Any key with this prefix other than the two critical keys counts as spell power, so key
     * matching covers more schools than SPELL_POWER_KEYS, which only the text fallback uses.
     */
    private static final String SPELL_POWER_KEY_PREFIX = "attribute.name.spell_power.";

    /**
     * Used only for text matching, when a header line carries no item.modifiers key.
     */
    private static final List<String> MODIFIER_HEADER_KEYS = List.of(
            "item.modifiers.head",
            "item.modifiers.chest",
            "item.modifiers.legs",
            "item.modifiers.feet",
            "item.modifiers.mainhand",
            "item.modifiers.offhand"
    );
    private static final List<String> SPELL_POWER_KEYS = List.of(
            "attribute.name.spell_power.arcane",
            "attribute.name.spell_power.fire",
            "attribute.name.spell_power.frost",
            "attribute.name.spell_power.healing",
            "attribute.name.spell_power.lightning",
            "attribute.name.spell_power.soul"
    );
    private static final List<String> GENERIC_PRIORITY_KEYS = List.of(
            "attribute.name.generic.attack_damage",
            "attribute.name.generic.attack_speed",
            "attribute.name.generic.armor_toughness",
            "attribute.name.generic.movement_speed"
    );

    // Language the translation cache was filled with; the cache is reset when it changes.
    private static class_2477 translatedCacheLanguage;

    private AttributeTooltipOrdering() {
    }

    /**
     * Reorders attribute modifier lines inside existing modifier sections.
     */
    public static void reorder(List<class_2561> lines) {
        if (lines.isEmpty() || !TooltipAttributeOrderConfig.get().enabled) {
            return;
        }

        reorderModifierSections(lines);
    }

    /**
     * Sorts each run of modifier lines that directly follows a header; a run ends at the first
     * non-modifier line. Example: a header at index 0, two modifier lines, then a blank gives
     * start 1 and end 3.
     */
    private static boolean reorderModifierSections(List<class_2561> lines) {
        boolean changed = false;
        boolean foundHeader = false;

        for (int index = 0; index < lines.size(); index++) {
            if (!isModifierHeader(lines.get(index))) {
                continue;
            }

            foundHeader = true;
            int start = index + 1;
            int end = start;

            while (end < lines.size() && isAttributeModifierLine(lines.get(end))) {
                end++;
            }

            if (end - start <= 1) {
                continue;
            }

            // The run is copied because the subList view is cleared below; comparing with the
            // sorted copy skips list edits when the order already matches.
            List<class_2561> currentSection = new ArrayList<>(lines.subList(start, end));
            List<class_2561> sortedSection = sortSection(currentSection);

            if (!sortedSection.equals(currentSection)) {
                lines.subList(start, end).clear();
                lines.addAll(start, sortedSection);
                changed = true;
                // Moves index to the run's last line so the loop resumes after the rewritten run.
                index = start + sortedSection.size() - 1;
            }
        }

        // The loose fallback runs only when no header was seen at all.
        if (!foundHeader) {
            changed |= reorderLooseModifierSection(lines);
        }

        return changed;
    }

    /**
     * List.sort is stable, so lines with equal keys keep their original relative order. The
     * context is taken once from the unsorted run, so toughness and magic resistance keys depend
     * on which categories share the section.
     */
    private static List<class_2561> sortSection(List<class_2561> currentSection) {
        List<class_2561> sortedSection = new ArrayList<>(currentSection);
        SectionContext context = new SectionContext(
                containsCategory(currentSection, Category.ARMOR),
                containsCategory(currentSection, Category.ARMOR_TOUGHNESS)
        );
        sortedSection.sort(Comparator
                .comparingLong((class_2561 text) -> tooltipSortKey(text, context).priority())
                .thenComparingInt(text -> tooltipSortKey(text, context).secondary()));
        return sortedSection;
    }

    private static boolean containsCategory(List<class_2561> lines, Category category) {
        for (class_2561 line : lines) {
            if (category(line) == category) {
                return true;
            }
        }

        return false;
    }

    /**
     * Both sides of the text match are lower-cased with Locale.ROOT, and the header only has to
     * start with a translated header name.
     */
    private static boolean isModifierHeader(class_2561 text) {
        String key = translationKey(text);
        if (key != null && key.startsWith(ITEM_MODIFIERS_PREFIX)) {
            return true;
        }

        String normalized = normalizedText(text);
        for (String headerKey : MODIFIER_HEADER_KEYS) {
            if (normalized.startsWith(translated(headerKey))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Without a modifier key, a line counts only if it contains a digit and names a known
     * attribute, so plain text that mentions an attribute without a number ends the run.
     */
    private static boolean isAttributeModifierLine(class_2561 text) {
        String key = translationKey(text);
        if (key != null && key.startsWith(ATTRIBUTE_MODIFIER_PREFIX)) {
            return true;
        }

        return hasDigit(text) && displayCategory(text) != null;
    }

    /**
     * MAX_HEALTH uses Long.MAX_VALUE, so it sorts to the end of the run unless a configured
     * priority equals that value. Within one priority the secondary decides, e.g. armor
     * (armor_priority, 0) precedes toughness (armor_priority, 1).
     */
    private static SortKey tooltipSortKey(class_2561 text, SectionContext context) {
        Category category = category(text);
        TooltipAttributeOrderConfig config = TooltipAttributeOrderConfig.get();

        return switch (category) {
            case ARMOR -> new SortKey(config.armor_priority, 0);
            case ARMOR_TOUGHNESS -> armorToughnessSortKey(config, context);
            case MAGIC_RESISTANCE -> magicResistanceSortKey(config, context);
            case SPELL_POWER -> new SortKey(config.spell_power_priority, 10);
            case SPELL_CRITICAL -> new SortKey(config.spell_critical_priority, 10);
            case GENERIC -> new SortKey(config.generic_priority, 20);
            case OTHER -> new SortKey(config.other_priority, 10);
            case MAX_HEALTH -> new SortKey(Long.MAX_VALUE, 0);
        };
    }

    /**
     * Toughness joins the armor group right after armor when armor is in the section. Otherwise it
     * leads the generic group, since its secondary 0 precedes the 20 of other generic lines.
     */
    private static SortKey armorToughnessSortKey(TooltipAttributeOrderConfig config, SectionContext context) {
        if (context.hasArmor()) {
            return new SortKey(config.armor_priority, 1);
        }

        return new SortKey(config.generic_priority, 0);
    }

    /**
     * Magic resistance sits after toughness (2) when toughness is present, else directly after
     * armor (1).
     */
    private static SortKey magicResistanceSortKey(TooltipAttributeOrderConfig config, SectionContext context) {
        if (context.hasArmorToughness()) {
            return new SortKey(config.armor_priority, 2);
        }

        return new SortKey(config.armor_priority, 1);
    }

    /**
     * Any attribute key found, even an unrecognised one, decides the category; display text is
     * consulted only when no key exists anywhere in the line.
     */
    private static Category category(class_2561 text) {
        String attributeKey = findAttributeTranslationKey(text);
        if (MAX_HEALTH_KEY.equals(attributeKey)) {
            return Category.MAX_HEALTH;
        }

        if (ARMOR_KEY.equals(attributeKey)) {
            return Category.ARMOR;
        }

        if (ARMOR_TOUGHNESS_KEY.equals(attributeKey)) {
            return Category.ARMOR_TOUGHNESS;
        }

        if (MAGIC_RESISTANCE_KEY.equals(attributeKey)) {
            return Category.MAGIC_RESISTANCE;
        }

        if (CRITICAL_CHANCE_KEY.equals(attributeKey) || CRITICAL_DAMAGE_KEY.equals(attributeKey)) {
            return Category.SPELL_CRITICAL;
        }

        if (attributeKey != null && attributeKey.startsWith(SPELL_POWER_KEY_PREFIX)) {
            return Category.SPELL_POWER;
        }

        if (attributeKey != null && GENERIC_PRIORITY_KEYS.contains(attributeKey)) {
            return Category.GENERIC;
        }

        if (attributeKey != null) {
            return Category.OTHER;
        }

        Category displayCategory = displayCategory(text);
        return displayCategory == null ? Category.OTHER : displayCategory;
    }

    /**
     * Depth-first search: the line's own key first, then class_2561 elements of method_11023 on
     * class_2588 content, then each method_10855 element; the first attribute key found wins.
     */
    @Nullable
    private static String findAttributeTranslationKey(class_2561 text) {
        String key = translationKey(text);
        if (key != null && (key.startsWith(ATTRIBUTE_NAME_PREFIX) || MAGIC_RESISTANCE_KEY.equals(key))) {
            return key;
        }

        if (text.method_10851() instanceof class_2588 translatable) {
            for (Object arg : translatable.method_11023()) {
                if (arg instanceof class_2561 nestedText) {
                    String nestedKey = findAttributeTranslationKey(nestedText);
                    if (nestedKey != null) {
                        return nestedKey;
                    }
                }
            }
        }

        for (class_2561 sibling : text.method_10855()) {
            String siblingKey = findAttributeTranslationKey(sibling);
            if (siblingKey != null) {
                return siblingKey;
            }
        }

        return null;
    }

    @Nullable
    private static String translationKey(class_2561 text) {
        // Content other than class_2588 yields null, which sends callers to text matching.
        if (text.method_10851() instanceof class_2588 translatable) {
            return translatable.method_11022();
        }

        return null;
    }

    /**
     * Only the first contiguous run of modifier lines is sorted; later runs are left as they are.
     */
    private static boolean reorderLooseModifierSection(List<class_2561> lines) {
        int start = -1;

        for (int index = 0; index < lines.size(); index++) {
            if (isAttributeModifierLine(lines.get(index))) {
                start = index;
                break;
            }
        }

        if (start < 0) {
            return false;
        }

        int end = start;
        while (end < lines.size() && isAttributeModifierLine(lines.get(end))) {
            end++;
        }

        if (end - start <= 1) {
            return false;
        }

        List<class_2561> currentSection = new ArrayList<>(lines.subList(start, end));
        List<class_2561> sortedSection = sortSection(currentSection);

        if (sortedSection.equals(currentSection)) {
            return false;
        }

        lines.subList(start, end).clear();
        lines.addAll(start, sortedSection);
        return true;
    }

    @Nullable
    private static Category displayCategory(class_2561 text) {
        String normalized = normalizedText(text);
        if (normalized.isEmpty()) {
            return null;
        }

        if (normalized.contains(translated(MAX_HEALTH_KEY))) {
            return Category.MAX_HEALTH;
        }

        // Toughness is tested before armor because, in languages such as English, the armor name
        // is contained in the toughness name: "+2 armor toughness" would otherwise match armor.
        if (normalized.contains(translated(ARMOR_TOUGHNESS_KEY))) {
            return Category.ARMOR_TOUGHNESS;
        }

        if (normalized.contains(translated(MAGIC_RESISTANCE_KEY))) {
            return Category.MAGIC_RESISTANCE;
        }

        if (normalized.contains(translated(ARMOR_KEY))) {
            return Category.ARMOR;
        }

        if (normalized.contains(translated(CRITICAL_CHANCE_KEY))
                || normalized.contains(translated(CRITICAL_DAMAGE_KEY))) {
            return Category.SPELL_CRITICAL;
        }

        for (String spellPowerKey : SPELL_POWER_KEYS) {
            if (normalized.contains(translated(spellPowerKey))) {
                return Category.SPELL_POWER;
            }
        }

        for (String genericKey : GENERIC_PRIORITY_KEYS) {
            if (normalized.contains(translated(genericKey))) {
                return Category.GENERIC;
            }
        }

        // null means no known name appears; category() then maps it to OTHER and
        // isAttributeModifierLine rejects the line.
        return null;
    }

    private static boolean hasDigit(class_2561 text) {
        String raw = text.getString();
        for (int index = 0; index < raw.length(); index++) {
            if (Character.isDigit(raw.charAt(index))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Locale.ROOT keeps lower-casing independent of the default locale, the same way translated()
     * does.
     */
    private static String normalizedText(class_2561 text) {
        return text.getString().toLowerCase(Locale.ROOT);
    }

    private static final Map<String, String> TRANSLATED_CACHE = new HashMap<>();

    /**
     * The cache is flushed whenever method_10517 returns a different instance than the one it was
     * filled from; otherwise each key is translated once.
     */
    private static String translated(String key) {
        class_2477 language = class_2477.method_10517();
        if (language != translatedCacheLanguage) {
            TRANSLATED_CACHE.clear();
            translatedCacheLanguage = language;
        }

        String result = TRANSLATED_CACHE.get(key);
        if (result == null) {
            result = language.method_48307(key).toLowerCase(Locale.ROOT);
            TRANSLATED_CACHE.put(key, result);
        }

        return result;
    }

    /**
     * Declaration order has no effect on sorting; order comes only from SortKey.
     */
    private enum Category {
        MAX_HEALTH,
        ARMOR,
        ARMOR_TOUGHNESS,
        MAGIC_RESISTANCE,
        SPELL_POWER,
        SPELL_CRITICAL,
        GENERIC,
        OTHER
    }

    private record SortKey(long priority, int secondary) {
    }

    /**
     * Which categories appear in the section being sorted; fixed for one whole sort.
     */
    private record SectionContext(boolean hasArmor, boolean hasArmorToughness) {
    }
}
