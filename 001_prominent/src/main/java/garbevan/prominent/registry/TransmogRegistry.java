/*
 * Creates and registers forty transmog items, each built as a TransmogItem with the same settings
 * chain and an identifier prefixed "xmog_". It also exposes them as a list of class_1799 values.
 * Registration happens in the static initializer, field by field in declaration order, the first
 * time the class is initialized. register() has an empty body, so calling it only triggers that
 * initialization. getTransmogs() is the shared source for both the rewards group in TabRegistry
 * and getRandomTransmog(), so the list and the field declarations must be kept in step.
 */
package garbevan.prominent.registry;

import garbevan.prominent.item.transmog.TransmogItem;

import java.util.List;
import java.util.Random;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;

/**
 * All state is static and final; nothing here changes after the class finishes initializing.
 */
public class TransmogRegistry {
    /**
     * Each line builds its own class_1793 settings object and its own TransmogItem, so no two
     * fields share an instance. The chain method_7894(class_1814.field_8904).method_7889(1) is
     * repeated identically, so a change meant for every transmog has to be made on all forty
     * lines.
     */
    public static final class_1792 ANCIENT_ROYAL_GREAT_SWORD = ItemRegistry.reg(new TransmogItem(new class_1792.class_1793().method_7894(class_1814.field_8904).method_7889(1)), "xmog_ancient_royal_great_sword");
    public static final class_1792 AQUATIC_SACRED_BLADE = ItemRegistry.reg(new TransmogItem(new class_1792.class_1793().method_7894(class_1814.field_8904).method_7889(1)), "xmog_aquatic_sacred_blade");
    public static final class_1792 AQUATIC_TRIDENT = ItemRegistry.reg(new TransmogItem(new class_1792.class_1793().method_7894(class_1814.field_8904).method_7889(1)), "xmog_aquatic_trident");
    public static final class_1792 BLOODYDEATH = ItemRegistry.reg(new TransmogItem(new class_1792.class_1793().method_7894(class_1814.field_8904).method_7889(1)), "xmog_bloodydeath");
    public static final class_1792 CHRONO_BLADE = ItemRegistry.reg(new TransmogItem(new class_1792.class_1793().method_7894(class_1814.field_8904).method_7889(1)), "xmog_chrono_blade");
    public static final class_1792 CREATIONSPLITTER = ItemRegistry.reg(new TransmogItem(new class_1792.class_1793().method_7894(class_1814.field_8904).method_7889(1)), "xmog_creationsplitter");
    public static final class_1792 CYBER_SCYTHE = ItemRegistry.reg(new TransmogItem(new class_1792.class_1793().method_7894(class_1814.field_8904).method_7889(1)), "xmog_cyber_scythe");
    public static final class_1792 CYBER_SWORD = ItemRegistry.reg(new TransmogItem(new class_1792.class_1793().method_7894(class_1814.field_8904).method_7889(1)), "xmog_cyber_sword");
    public static final class_1792 CYBERNETIC_DAGGER = ItemRegistry.reg(new TransmogItem(new class_1792.class_1793().method_7894(class_1814.field_8904).method_7889(1)), "xmog_cybernetic_dagger");
    public static final class_1792 DEMONIC_BLADE = ItemRegistry.reg(new TransmogItem(new class_1792.class_1793().method_7894(class_1814.field_8904).method_7889(1)), "xmog_demonic_blade");
    public static final class_1792 DIVINE_GREAT_AXE = ItemRegistry.reg(new TransmogItem(new class_1792.class_1793().method_7894(class_1814.field_8904).method_7889(1)), "xmog_divine_great_axe");
    public static final class_1792 DIVINE_JUSTICE = ItemRegistry.reg(new TransmogItem(new class_1792.class_1793().method_7894(class_1814.field_8904).method_7889(1)), "xmog_divine_justice");
    public static final class_1792 DIVINE_PUNISHER = ItemRegistry.reg(new TransmogItem(new class_1792.class_1793().method_7894(class_1814.field_8904).method_7889(1)), "xmog_divine_punisher");
    public static final class_1792 DIVINE_REAPER = ItemRegistry.reg(new TransmogItem(new class_1792.class_1793().method_7894(class_1814.field_8904).method_7889(1)), "xmog_divine_reaper");
    public static final class_1792 EXCALIBUR = ItemRegistry.reg(new TransmogItem(new class_1792.class_1793().method_7894(class_1814.field_8904).method_7889(1)), "xmog_excalibur");
    public static final class_1792 FOREST_GUARDIAN_GLAIVE = ItemRegistry.reg(new TransmogItem(new class_1792.class_1793().method_7894(class_1814.field_8904).method_7889(1)), "xmog_forest_guardian_glaive");
    public static final class_1792 JADE_HALBERD = ItemRegistry.reg(new TransmogItem(new class_1792.class_1793().method_7894(class_1814.field_8904).method_7889(1)), "xmog_jade_halberd");
    public static final class_1792 MOLTEN_SWORD = ItemRegistry.reg(new TransmogItem(new class_1792.class_1793().method_7894(class_1814.field_8904).method_7889(1)), "xmog_molten_sword");
    public static final class_1792 MYSTICAL_SPELLBLADE = ItemRegistry.reg(new TransmogItem(new class_1792.class_1793().method_7894(class_1814.field_8904).method_7889(1)), "xmog_mystical_spellblade");
    public static final class_1792 PHARAOHS_TREASURE = ItemRegistry.reg(new TransmogItem(new class_1792.class_1793().method_7894(class_1814.field_8904).method_7889(1)), "xmog_pharaohs_treasure");
    /**
     * ItemRegistry.reg receives the identifier string, not the field name. Changing a string such
     * as "xmog_pheonix_grace" changes the registered id, while renaming the field only affects
     * Java references to it.
     */
    public static final class_1792 PHEONIX_GRACE = ItemRegistry.reg(new TransmogItem(new class_1792.class_1793().method_7894(class_1814.field_8904).method_7889(1)), "xmog_pheonix_grace");
    public static final class_1792 ROYAL_CHAKRAM = ItemRegistry.reg(new TransmogItem(new class_1792.class_1793().method_7894(class_1814.field_8904).method_7889(1)), "xmog_royal_chakram");
    public static final class_1792 RUBY_BLADE = ItemRegistry.reg(new TransmogItem(new class_1792.class_1793().method_7894(class_1814.field_8904).method_7889(1)), "xmog_ruby_blade");
    public static final class_1792 SACRED_TREE_BLADE = ItemRegistry.reg(new TransmogItem(new class_1792.class_1793().method_7894(class_1814.field_8904).method_7889(1)), "xmog_sacred_tree_blade");
    public static final class_1792 SCULK_CLEAVER = ItemRegistry.reg(new TransmogItem(new class_1792.class_1793().method_7894(class_1814.field_8904).method_7889(1)), "xmog_sculk_cleaver");
    public static final class_1792 SCULK_SCYTHE = ItemRegistry.reg(new TransmogItem(new class_1792.class_1793().method_7894(class_1814.field_8904).method_7889(1)), "xmog_sculk_scythe");
    public static final class_1792 SCULK_SWORD = ItemRegistry.reg(new TransmogItem(new class_1792.class_1793().method_7894(class_1814.field_8904).method_7889(1)), "xmog_sculk_sword");
    public static final class_1792 SENTINELS_WILL = ItemRegistry.reg(new TransmogItem(new class_1792.class_1793().method_7894(class_1814.field_8904).method_7889(1)), "xmog_sentinels_will");
    public static final class_1792 SILVERINE_BLADE = ItemRegistry.reg(new TransmogItem(new class_1792.class_1793().method_7894(class_1814.field_8904).method_7889(1)), "xmog_silverine_blade");
    public static final class_1792 SOUL_CLAWS = ItemRegistry.reg(new TransmogItem(new class_1792.class_1793().method_7894(class_1814.field_8904).method_7889(1)), "xmog_soul_claws");
    public static final class_1792 SOUL_COLLECTOR = ItemRegistry.reg(new TransmogItem(new class_1792.class_1793().method_7894(class_1814.field_8904).method_7889(1)), "xmog_soul_collector");
    public static final class_1792 SOUL_DEVOURER = ItemRegistry.reg(new TransmogItem(new class_1792.class_1793().method_7894(class_1814.field_8904).method_7889(1)), "xmog_soul_devourer");
    public static final class_1792 SOUL_EDGE = ItemRegistry.reg(new TransmogItem(new class_1792.class_1793().method_7894(class_1814.field_8904).method_7889(1)), "xmog_soul_edge");
    public static final class_1792 STOP_SIGN = ItemRegistry.reg(new TransmogItem(new class_1792.class_1793().method_7894(class_1814.field_8904).method_7889(1)), "xmog_stop_sign");
    public static final class_1792 SUNBREAK = ItemRegistry.reg(new TransmogItem(new class_1792.class_1793().method_7894(class_1814.field_8904).method_7889(1)), "xmog_sunbreak");
    public static final class_1792 TERRA_BLADE = ItemRegistry.reg(new TransmogItem(new class_1792.class_1793().method_7894(class_1814.field_8904).method_7889(1)), "xmog_terra_blade");
    public static final class_1792 UNHOLY_SCYTHE = ItemRegistry.reg(new TransmogItem(new class_1792.class_1793().method_7894(class_1814.field_8904).method_7889(1)), "xmog_unholy_scythe");
    public static final class_1792 VOID_TOUCHED_BLADE = ItemRegistry.reg(new TransmogItem(new class_1792.class_1793().method_7894(class_1814.field_8904).method_7889(1)), "xmog_void_touched_blade");
    public static final class_1792 VOID_TOUCHED_SABER = ItemRegistry.reg(new TransmogItem(new class_1792.class_1793().method_7894(class_1814.field_8904).method_7889(1)), "xmog_void_touched_saber");
    /**
     * A new transmog needs both a field here and an entry in getTransmogs(). A field alone is
     * registered but never appears in the rewards group and is never chosen by
     * getRandomTransmog().
     */
    public static final class_1792 VOID_TOUCHED_SCYTHE = ItemRegistry.reg(new TransmogItem(new class_1792.class_1793().method_7894(class_1814.field_8904).method_7889(1)), "xmog_void_touched_scythe");

    /**
     * Builds a new list on every call, with one class_1799 per field taken from method_7854().
     * Entries follow the field declaration order, forty in total. List.of makes the list
     * unmodifiable, so a caller that tries to add or remove entries gets
     * UnsupportedOperationException. It also rejects null elements with NullPointerException.
     */
    public static List<class_1799> getTransmogs() {
        // This order is the display order in the rewards group, and it decides which item each
        // index in getRandomTransmog maps to.
        return List.of(
            ANCIENT_ROYAL_GREAT_SWORD.method_7854(), 
            AQUATIC_SACRED_BLADE.method_7854(), 
            AQUATIC_TRIDENT.method_7854(),
            BLOODYDEATH.method_7854(),
            CHRONO_BLADE.method_7854(),
            CREATIONSPLITTER.method_7854(),
            CYBER_SCYTHE.method_7854(),
            CYBER_SWORD.method_7854(),
            CYBERNETIC_DAGGER.method_7854(),
            DEMONIC_BLADE.method_7854(),
            DIVINE_GREAT_AXE.method_7854(),
            DIVINE_JUSTICE.method_7854(),
            DIVINE_PUNISHER.method_7854(),
            DIVINE_REAPER.method_7854(),
            EXCALIBUR.method_7854(),
            FOREST_GUARDIAN_GLAIVE.method_7854(),
            JADE_HALBERD.method_7854(),
            MOLTEN_SWORD.method_7854(),
            MYSTICAL_SPELLBLADE.method_7854(),
            PHARAOHS_TREASURE.method_7854(),
            PHEONIX_GRACE.method_7854(),
            ROYAL_CHAKRAM.method_7854(),
            RUBY_BLADE.method_7854(),
            SACRED_TREE_BLADE.method_7854(),
            SCULK_CLEAVER.method_7854(),
            SCULK_SCYTHE.method_7854(),
            SCULK_SWORD.method_7854(),
            SENTINELS_WILL.method_7854(),
            SILVERINE_BLADE.method_7854(),
            SOUL_CLAWS.method_7854(),
            SOUL_COLLECTOR.method_7854(),
            SOUL_DEVOURER.method_7854(),
            SOUL_EDGE.method_7854(),
            STOP_SIGN.method_7854(),
            SUNBREAK.method_7854(),
            TERRA_BLADE.method_7854(),
            UNHOLY_SCYTHE.method_7854(),
            VOID_TOUCHED_BLADE.method_7854(),
            VOID_TOUCHED_SABER.method_7854(),
            VOID_TOUCHED_SCYTHE.method_7854()
        );
    }

    /**
     * Picks one transmog uniformly by index. random.nextInt(n) returns a value from 0 to n - 1,
     * and n is the list size of 40, so index 0 gives ANCIENT_ROYAL_GREAT_SWORD and index 39 gives
     * VOID_TOUCHED_SCYTHE. The list is built once for the size and again for the lookup; both
     * calls yield the same forty entries in the same order, so the index is always in range. A
     * null random throws NullPointerException.
     */
    public static class_1799 getRandomTransmog(Random random) {
        return getTransmogs().get(random.nextInt(getTransmogs().size()));
    }

    /**
     * Calling this static method forces the class to initialize if it has not already, which runs
     * the forty ItemRegistry.reg calls above. After that, further calls do nothing.
     */
    public static void register() {

    }
}
