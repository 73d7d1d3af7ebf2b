/*
 * Declares the settings for granting spells to weapons that have none: a master toggle, whether an
 * equipped spellbook hides the default, and an ordered list of match rules. register() creates the
 * config folder and then hands the class to NecConfigAPI. get() returns INSTANCE, or a shared
 * default while INSTANCE is null. The class only holds data and writes nothing back to disk.
 */
package garbevan.prominent.config;

import garbevan.necronomicon.api.config.v1.NecConfigAPI;
import garbevan.necronomicon.config.Comment;
import garbevan.necronomicon.config.Comments;
import garbevan.necronomicon.config.NecConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

public class DefaultWeaponSpellsConfig {
    private static final DefaultWeaponSpellsConfig FALLBACK = new DefaultWeaponSpellsConfig();

    @NecConfig
    public static DefaultWeaponSpellsConfig INSTANCE;

    public static String getFile() {
        return NecConfigAPI.getFile("prominent/spell_engine/default_weapon_spells.json5");
    }

    public static void register() {
        ensureParentDirectoryExists();
        NecConfigAPI.registerConfig(DefaultWeaponSpellsConfig.class);
    }

    public static DefaultWeaponSpellsConfig get() {
        return INSTANCE != null ? INSTANCE : FALLBACK;
    }

    @Comment("Master toggle for granting default spells to weapons that lack one")
    public boolean enabled = true;

    @Comments({
            @Comment("When true, an equipped spellbook fully replaces the default spell (strict either/or)"),
            @Comment("When false, the default spell is merged together with the spellbook's spells (like swords)")
    })
    public boolean suppress_when_spellbook_equipped = true;

    /**
     * The defaults hold three rules in this order: dagger of any handedness, one-handed sword,
     * then ranged weapons. Reordering them changes which rule a weapon gets. The RANGED_WEAPON
     * rule passes empty categories because categories are read only for BETTER_COMBAT_CATEGORY,
     * and the default list itself is unmodifiable.
     */
    @Comments({
            @Comment("Weapon-to-spell rules, evaluated top to bottom; the first matching rule wins."),
            @Comment("Each rule:"),
            @Comment("  match        - BETTER_COMBAT_CATEGORY (uses 'categories' + 'handedness'),"),
            @Comment("                 or RANGED_WEAPON (vanilla bow/crossbow and any modded RangedWeaponItem;"),
            @Comment("                 this is Spell Engine's own archery weapon definition, so Better Combat"),
            @Comment("                 does not need to categorise the weapon)"),
            @Comment("  categories   - Better Combat categories to match (only for BETTER_COMBAT_CATEGORY)"),
            @Comment("  handedness   - ANY, ONE_HANDED or TWO_HANDED (only for BETTER_COMBAT_CATEGORY)"),
            @Comment("  spell_ids    - spells granted by this rule"),
            @Comment("  content_type - MAGIC or ARCHERY (use ARCHERY for bows/crossbows)")
    })
    public List<WeaponSpellRule> rules = List.of(
            new WeaponSpellRule(
                    "BETTER_COMBAT_CATEGORY",
                    List.of("dagger"),
                    "ANY",
                    List.of("rogues:throw"),
                    "MAGIC"),
            new WeaponSpellRule(
                    "BETTER_COMBAT_CATEGORY",
                    List.of("sword"),
                    "ONE_HANDED",
                    List.of("rogues:charge"),
                    "MAGIC"),
            new WeaponSpellRule(
                    "RANGED_WEAPON",
                    List.of(),
                    "ANY",
                    List.of("archers:power_shot", "archers:barrage"),
                    "ARCHERY"));

    private static void ensureParentDirectoryExists() {
        Path parent = Path.of(getFile()).getParent();
        if (parent == null) {
            return;
        }

        try {
            Files.createDirectories(parent);
        } catch (IOException exception) {
            // Unlike the logging used in CursorConfig, a failure here throws, so register() stops
            // before NecConfigAPI.registerConfig is reached.
            throw new RuntimeException("Failed to create default weapon spells config directory: " + parent, exception);
        }
    }

    /**
     * One rule as stored in the file. match, handedness and content_type are plain strings, so
     * nothing in this class rejects a misspelled value.
     */
    public static class WeaponSpellRule {
        public String match = "BETTER_COMBAT_CATEGORY";
        public List<String> categories = List.of();
        public String handedness = "ANY";
        public List<String> spell_ids = List.of();
        public String content_type = "MAGIC";

        /**
         * With this constructor every field keeps its default: BETTER_COMBAT_CATEGORY, ANY, MAGIC
         * and empty lists.
         */
        public WeaponSpellRule() {
        }

        public WeaponSpellRule(String match, List<String> categories, String handedness,
                List<String> spell_ids, String content_type) {
            this.match = match;
            // Both lists are kept exactly as passed, with no copy.
            this.categories = categories;
            this.handedness = handedness;
            this.spell_ids = spell_ids;
            this.content_type = content_type;
        }
    }
}
