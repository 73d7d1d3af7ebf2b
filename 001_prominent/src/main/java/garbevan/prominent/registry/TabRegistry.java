/*
 * Builds three item groups with Fabric's FabricItemGroup builder, registers each under an
 * identifier in the "prominent" namespace, and fills them through ItemGroupEvents callbacks keyed
 * by those same identifiers. The group objects are created when the class initializes, but their
 * contents are listed only when Fabric runs the entry callbacks, so items from ItemRegistry,
 * BlockRegistry and TransmogRegistry are read at that later point. Nothing appears in a group
 * until register() has put it in the registry and attached its callback.
 */
package garbevan.prominent.registry;

import garbevan.necronomicon.api.text.TextAPI;
import garbevan.prominent.item.artifacts.Ekavar;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_124;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public class TabRegistry {
    /**
     * The supplier lambda reads ItemRegistry.MOLTEN_CORE only when it is invoked, not while this
     * field is initialized, and yields a new class_1799 on each call.
     */
    public static final class_1761 ProminentTab = FabricItemGroup.builder()
        .method_47320(() -> new class_1799(ItemRegistry.MOLTEN_CORE))
        .method_47321(class_2561.method_43471("itemGroup.prominent.tab"))
        .method_47324();

    /**
     * Registered as "eternal_rewards", not under this field's name. Two parts are appended in
     * order to the class_2561.method_43473() base: first the prefix literal with the
     * class_124.field_1068 style, then the eternal_label translation passed through
     * TextAPI.Styles.getStaticGradient with the two hex values. The prefix therefore keeps its own
     * style and sits outside the gradient.
     */
    public static final class_1761 eternalRewards = FabricItemGroup.builder()
        .method_47320(() -> new class_1799(ItemRegistry.CINDERSTONE_TROPHY))
        .method_47321(class_2561.method_43473()
            .method_10852(class_2561.method_43470("\uf935 ").method_10862(class_2583.field_24360.method_10977(class_124.field_1068)))
            .method_10852(TextAPI.Styles.getStaticGradient(class_2561.method_43471("itemGroup.prominent.eternal_label"), 0x883DB8, 0xAC54B3)))
        .method_47324();

    public static final class_1761 EternalWeapons = FabricItemGroup.builder()
        .method_47320(() -> new class_1799(ItemRegistry.MOLTEN_CORE))
        .method_47321(class_2561.method_43471("itemGroup.prominent.eternal_artifacts"))
        .method_47324();

    /**
     * Registers all three groups before attaching any callbacks. The callbacks only store lambdas,
     * so the item fields they use must be set by the time Fabric builds each group's entries.
     */
    public static void register() {
        // This identifier and the one passed to class_5321.method_29179 for the same group must
        // match, e.g. "prominent" + "tab" in both places. If only one changes, the callback waits
        // on a key that no registered group has, and the group stays empty.
        class_2378.method_10230(class_7923.field_44687, new class_2960("prominent", "tab"), ProminentTab);
        class_2378.method_10230(class_7923.field_44687, new class_2960("prominent", "eternal_rewards"), eternalRewards);
        class_2378.method_10230(class_7923.field_44687, new class_2960("prominent", "eternal_artifacts"), EternalWeapons);

        // Entries show in the order they are added. method_45421 gets the item object itself,
        // while method_45420 gets a class_1799 built from it.
        ItemGroupEvents.modifyEntriesEvent(class_5321.method_29179(class_7924.field_44688, new class_2960("prominent", "tab"))).register((content) -> {
            content.method_45421(BlockRegistry.VOLCANIC_CINDERSTONE_BLOCK.method_8389());
            content.method_45421(BlockRegistry.ENTRANCE_BLOCK.method_8389());
            content.method_45420(new class_1799(ItemRegistry.FLAMEBORN_STONE));
            content.method_45420(new class_1799(ItemRegistry.CINDERSTONE_TROPHY));
            content.method_45420(new class_1799(ItemRegistry.RESPEC_SCROLL));
            content.method_45420(new class_1799(ItemRegistry.PRIMORDIAL_SCROLL));
            content.method_45420(new class_1799(ItemRegistry.MOLTEN_CORE));
            content.method_45420(new class_1799(ItemRegistry.MOLTEN_REMNANT));
            content.method_45420(new class_1799(ItemRegistry.INFUSED_MOLTEN_REMNANT));
            content.method_45420(new class_1799(ItemRegistry.MAINMENU_DISC));
            content.method_45420(new class_1799(ItemRegistry.FESTIVITIES_DISC));
            content.method_45420(new class_1799(ItemRegistry.DEMON_ESSENCE));
            content.method_45420(new class_1799(ItemRegistry.GLORY_ESSENCE));
            content.method_45420(new class_1799(ItemRegistry.WRATH_ESSENCE));
            content.method_45420(new class_1799(ItemRegistry.LESSER_UNHOLY_ESSENCE));
            content.method_45420(new class_1799(ItemRegistry.GREATER_UNHOLY_ESSENCE));
            content.method_45420(new class_1799(ItemRegistry.PRIMORDIAL_ESSENCE_OF_CORRUPTION));
            content.method_45420(new class_1799(ItemRegistry.PRIMORDIAL_ESSENCE_OF_THE_HOLY));
            content.method_45420(new class_1799(ItemRegistry.PRIMORDIAL_ESSENCE_OF_THE_UNHOLY));
            content.method_45420(new class_1799(ItemRegistry.PRIMORDIAL_ESSENCE_OF_THE_SOUL));
            content.method_45420(new class_1799(ItemRegistry.BROKEN_CULTIST_MARK));
            content.method_45420(new class_1799(ItemRegistry.BARREL_OF_BEER));
            content.method_45420(new class_1799(ItemRegistry.ENCASED_REMNANT));

            // These fields are used through .get(), unlike the plain fields above and
            // ASHEDAR_ESSENCE below.
            content.method_45420(new class_1799(ItemRegistry.THUNDERWRATH.get()));
            content.method_45420(new class_1799(ItemRegistry.SUPERNOVA.get()));
            content.method_45420(new class_1799(ItemRegistry.FURY_OF_A_THOUSAND_FISTS.get()));
            content.method_45420(new class_1799(ItemRegistry.FROSTMOURNE.get()));
            content.method_45420(new class_1799(ItemRegistry.AZHAR.get()));
            content.method_45420(new class_1799(ItemRegistry.FYRALATH.get()));
            content.method_45420(new class_1799(ItemRegistry.VAAZKAR.get()));
            content.method_45420(new class_1799(ItemRegistry.ORION.get()));
            content.method_45420(new class_1799(ItemRegistry.GHAJ.get()));
            content.method_45420(new class_1799(ItemRegistry.APOPHIS.get()));
            content.method_45420(new class_1799(ItemRegistry.ASHEDAR_ESSENCE));
            content.method_45420(new class_1799(ItemRegistry.ASH.get()));
            content.method_45420(new class_1799(ItemRegistry.EDAR.get()));

            // Ekavar in its base form and in each of its phases
            content.method_45420(ItemRegistry.EKAVAR.get().method_7854());
            // Each phase starts from its own method_7854() call, and setPhase's return value is
            // what gets added. This gives six Ekavar entries: the unphased one, then phases 1 to 5
            // in order.
            content.method_45420(Ekavar.setPhase(ItemRegistry.EKAVAR.get().method_7854(), 1));
            content.method_45420(Ekavar.setPhase(ItemRegistry.EKAVAR.get().method_7854(), 2));
            content.method_45420(Ekavar.setPhase(ItemRegistry.EKAVAR.get().method_7854(), 3));
            content.method_45420(Ekavar.setPhase(ItemRegistry.EKAVAR.get().method_7854(), 4));
            content.method_45420(Ekavar.setPhase(ItemRegistry.EKAVAR.get().method_7854(), 5));
        });

        // Thirteen getCosmetic() entries in a fixed order, followed by every transmog.
        ItemGroupEvents.modifyEntriesEvent(class_5321.method_29179(class_7924.field_44688, new class_2960("prominent", "eternal_rewards"))).register((content) -> {
            content.method_45420(ItemRegistry.ASH.getCosmetic().method_7854());
            content.method_45420(ItemRegistry.EDAR.getCosmetic().method_7854());
            content.method_45420(ItemRegistry.AZHAR.getCosmetic().method_7854());
            content.method_45420(ItemRegistry.THUNDERWRATH.getCosmetic().method_7854());
            content.method_45420(ItemRegistry.SUPERNOVA.getCosmetic().method_7854());
            content.method_45420(ItemRegistry.EKAVAR.getCosmetic().method_7854());
            content.method_45420(ItemRegistry.FYRALATH.getCosmetic().method_7854());
            content.method_45420(ItemRegistry.FROSTMOURNE.getCosmetic().method_7854());
            content.method_45420(ItemRegistry.FURY_OF_A_THOUSAND_FISTS.getCosmetic().method_7854());
            content.method_45420(ItemRegistry.VAAZKAR.getCosmetic().method_7854());
            content.method_45420(ItemRegistry.ORION.getCosmetic().method_7854());
            content.method_45420(ItemRegistry.GHAJ.getCosmetic().method_7854());
            content.method_45420(ItemRegistry.APOPHIS.getCosmetic().method_7854());

            // Transmogs
            for (class_1799 xmog : TransmogRegistry.getTransmogs()) {
                // Follows the order of getTransmogs(). A transmog left out of that list is
                // registered but never shown here.
                content.method_45420(xmog);
            }
        });

        ItemGroupEvents.modifyEntriesEvent(class_5321.method_29179(class_7924.field_44688, new class_2960("prominent", "eternal_artifacts"))).register((content) -> {
            content.method_45421(ItemRegistry.APOCALYPSE.get());
        });
    }
}
