/*
 * Identifies entities from the rpg-minibosses namespace and gives them a display name drawn at
 * random from a fixed list. NAME_SET mirrors NAMES so an entity already carrying one of these
 * names keeps it when the method runs again.
 */
package garbevan.prominent.utils;

import java.util.List;
import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2561;
import net.minecraft.class_5819;
import net.minecraft.class_7923;

/**
 * Resolves cultist entities (from {@code rpg-minibosses}) and gives them a name.
 *
 * <p>Names live here as a static list; there is no datapack source for them.</p>
 */
public final class CultistNames {

    public static final int NAME_COLOR = 0xFFD14C2E;

    private static final String CULTIST_NAMESPACE = "rpg-minibosses";
    /**
     * Adding or removing entries changes which name each random index picks; NAME_SET follows
     * automatically.
     */
    private static final List<String> NAMES = List.of(
            "Velkor the Ashen",
            "Drimm",
            "Oswin Coldmantle",
            "Yth Marrowcall",
            "Brannoc's Vessel",
            "Quillon",
            "Sorrel of Emberdeep",
            "Kethra Gloomspinner",
            "Dusk",
            "Corvane the Dreadful",
            "Halvric Stonecrown",
            "Nerith the Hexed",
            "Ilven Marsette",
            "Tobren, Ally of the Gloom",
            "Veshari",
            "Odessa the Grim",
            "Pellam the Hollowbound",
            "Grizz the Spiritcatcher",
            "Baron Skell",
            "Morwen of Dominion",
            "Sera Thornveil",
            "Pipa Dunmore",
            "Cassian Veyr Nocta Sol",
            "Ulm Rastek",
            "Orr-Va-Tesh",
            "Nydia the Drifter",
            "Kaelith the Doubter",
            "Zorvan Gravewick",
            "Ignatius Cinderspit",
            "GrumpyBadger7",
            "MoonlitGale",
            "Edric Halloway",
            "Keeper the Hexblade",
            "Archfiend Wyrmkin Tazzo",
            "Brother Quenby",
            "Dorian the Blighted",
            "Renji Pyrewalker",
            "Radiant the Bright",
            "Wren",
            "Barnaby the Corsair",
            "Huldra",
            "Crash Vellorin",
            "Serpent Charmer",
            "Tarvik Omrell",
            "Oskar the Towering",
            "Vaelor Dawnsplitter",
            "Chairleg",
            "Wumbleflax",
            "Ilyan Nightsbane",
            "Grubbonius",
            "Selka of the Depths"
    );
    /**
     * Used for exact string membership tests of an entity's current name.
     */
    private static final Set<String> NAME_SET = Set.copyOf(NAMES);

    private CultistNames() {
    }

    /** True for entities in the {@code rpg-minibosses} namespace. */
    public static boolean isCultist(class_1297 entity) {
        // Only the namespace is compared, so every entity type under rpg-minibosses counts; a null
        // entity is not handled.
        return CULTIST_NAMESPACE.equals(class_7923.field_41177.method_10221(entity.method_5864()).method_12836());
    }

    /**
     * Assigns a random cultist name unless the entity already carries one from the list, and
     * makes the nametag always visible.
     */
    public static void applyRandomName(class_1309 entity, class_5819 random) {
        class_2561 currentName = entity.method_5797();
        // Compares the plain string, so any name not exactly in the list, including one set by a
        // player, is replaced.
        if (currentName == null || !NAME_SET.contains(currentName.getString())) {
            // The bound is the list size, so every index from 0 to size-1 can be chosen.
            entity.method_5665(class_2561.method_43470(NAMES.get(random.method_43048(NAMES.size()))));
        }
        // Runs even when the name is kept, so calling again still forces the nametag visible.
        entity.method_5880(true);
    }
}
