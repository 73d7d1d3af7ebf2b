/*
 * Registers every item of the mod under the "prominent" namespace. Plain items and the scrolls are
 * fields; each artifact is an ArtifactEntry holding the weapon and its cosmetic (a transmog of the
 * same look). Registration happens in the static initializer, so register() only has to be called
 * once, before anything reads the registry.
 */
package garbevan.prominent.registry;

import garbevan.prominent.item.artifacts.Ashedar;
import garbevan.prominent.item.artifacts.Azhar;
import garbevan.prominent.item.artifacts.Ekavar;
import garbevan.prominent.item.artifacts.Frostmourne;
import garbevan.prominent.item.artifacts.core.Artifact;
import garbevan.prominent.item.flameborn.FlamebornStone;
import garbevan.prominent.item.scrolls.KnowledgeScroll;
import garbevan.prominent.item.scrolls.PrimordialScroll;
import garbevan.prominent.item.transmog.TransmogItem;

import java.util.function.Function;

import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public class ItemRegistry {
    public static final class_6862<class_1792> FIST_WEAPONS = class_6862.method_40092(class_7924.field_41197, new class_2960("prominent", "fist_weapons"));
    public static final class_6862<class_1792> RIDER_WEAPONS = class_6862.method_40092(class_7924.field_41197, new class_2960("prominent", "rider_weapons"));

    public static final class_1792 FLAMEBORN_STONE = reg(new FlamebornStone(settings(class_1814.field_8904, 1)), "flameborn_stone");
    public static final class_1792 RESPEC_SCROLL = reg(new KnowledgeScroll(settings(class_1814.field_8903, 16)), "knowledge_scroll");
    public static final class_1792 PRIMORDIAL_SCROLL = reg(new PrimordialScroll(settings(class_1814.field_8904, 16)), "primordial_scroll");
    public static final class_1792 CINDERSTONE_TROPHY = plain("cinderstone_trophy", class_1814.field_8904, 1);
    public static final class_1792 MOLTEN_CORE = plain("molten_core", class_1814.field_8903, 64);
    public static final class_1792 MOLTEN_REMNANT = plain("molten_remnant", class_1814.field_8907, 64);
    public static final class_1792 INFUSED_MOLTEN_REMNANT = plain("infused_molten_remnant", class_1814.field_8903, 64);
    public static final class_1792 ENCASED_REMNANT = plain("encased_remnant", class_1814.field_8903, 64);
    public static final class_1792 MAINMENU_DISC = plain("mainmenu_disc", class_1814.field_8903, 1);
    public static final class_1792 FESTIVITIES_DISC = plain("festivities_disc", class_1814.field_8903, 1);
    public static final class_1792 DEMON_ESSENCE = plain("demon_essence", class_1814.field_8907, 64);
    public static final class_1792 GLORY_ESSENCE = plain("glory_essence", class_1814.field_8907, 64);
    public static final class_1792 WRATH_ESSENCE = plain("wrath_essence", class_1814.field_8907, 64);
    public static final class_1792 LESSER_UNHOLY_ESSENCE = plain("lesser_unholy_essence", class_1814.field_8907, 64);
    public static final class_1792 GREATER_UNHOLY_ESSENCE = plain("greater_unholy_essence", class_1814.field_8903, 64);
    public static final class_1792 PRIMORDIAL_ESSENCE_OF_CORRUPTION = plain("primordial_essence_of_corruption", class_1814.field_8904, 64);
    public static final class_1792 PRIMORDIAL_ESSENCE_OF_THE_HOLY = plain("primordial_essence_of_the_holy", class_1814.field_8904, 64);
    public static final class_1792 PRIMORDIAL_ESSENCE_OF_THE_UNHOLY = plain("primordial_essence_of_the_unholy", class_1814.field_8904, 64);
    public static final class_1792 PRIMORDIAL_ESSENCE_OF_THE_SOUL = plain("primordial_essence_of_the_soul", class_1814.field_8904, 64);
    public static final class_1792 BROKEN_CULTIST_MARK = plain("broken_cultist_mark", class_1814.field_8907, 64);
    public static final class_1792 BARREL_OF_BEER = plain("barrel_of_beer", class_1814.field_8906, 16);
    public static final class_1792 ASHEDAR_ESSENCE = plain("ashedar_essence", class_1814.field_8904, 1);
    public static final class_1792 SKILLET = plain("skillet", class_1814.field_8906, 1);

    public static final ArtifactEntry THUNDERWRATH = artifact("thunderwrath", s -> new Artifact(s, 0x7FD4FF, 0x3B6DFF));
    public static final ArtifactEntry SUPERNOVA = artifact("supernova", s -> new Artifact(s, 0xFFD36B, 0xFF6A3B));
    public static final ArtifactEntry FURY_OF_A_THOUSAND_FISTS = artifact("fury_of_a_thousand_fists", s -> new Artifact(s, 0xFFB347, 0xD9480F));
    public static final ArtifactEntry FROSTMOURNE = artifact("frostmourne", s -> new Frostmourne(s, 0xB8F1FF, 0x4FA3D9));
    public static final ArtifactEntry AZHAR = artifact("azhar", s -> new Azhar(s, 0xC77DFF, 0x5A189A));
    public static final ArtifactEntry FYRALATH = artifact("fyralath", s -> new Artifact(s, 0xFF7B00, 0x9D0208));
    public static final ArtifactEntry VAAZKAR = artifact("vaazkar", s -> new Artifact(s, 0xFF4D4D, 0x7A0000));
    public static final ArtifactEntry ORION = artifact("orion", s -> new Artifact(s, 0x9BB8FF, 0x3A0CA3));
    public static final ArtifactEntry GHAJ = artifact("ghaj", s -> new Artifact(s, 0x95D5B2, 0x1B4332));
    public static final ArtifactEntry APOPHIS = artifact("apophis", s -> new Artifact(s, 0xE9C46A, 0x6A4C93));
    public static final ArtifactEntry ASH = artifact("ash", s -> new Ashedar(s, Ashedar.ASH, 0xFFB703, 0xFB5607));
    public static final ArtifactEntry EDAR = artifact("edar", s -> new Ashedar(s, Ashedar.EDAR, 0xCDB4DB, 0x5E60CE));
    public static final ArtifactEntry EKAVAR = artifact("ekavar", s -> new Ekavar(s, 0x80FFDB, 0x5390D9));
    /** The eternal artifact: no cosmetic of its own. */
    public static final ArtifactEntry APOCALYPSE = new ArtifactEntry(reg(new Artifact(settings(class_1814.field_8904, 1), 0xFF0054, 0x390099), "apocalypse"), null);

    /** Registers the item as prominent:path and returns it. */
    public static class_1792 reg(class_1792 item, String path) {
        return class_2378.method_10230(class_7923.field_41178, new class_2960("prominent", path), item);
    }

    private static class_1792.class_1793 settings(class_1814 rarity, int maxCount) {
        return new class_1792.class_1793().method_7894(rarity).method_7889(maxCount);
    }

    private static class_1792 plain(String path, class_1814 rarity, int maxCount) {
        return reg(new class_1792(settings(rarity, maxCount)), path);
    }

    private static ArtifactEntry artifact(String path, Function<class_1792.class_1793, class_1792> factory) {
        class_1792 item = reg(factory.apply(settings(class_1814.field_8904, 1)), path);
        class_1792 cosmetic = reg(new TransmogItem(settings(class_1814.field_8904, 1)), path + "_cosmetic");
        return new ArtifactEntry(item, cosmetic);
    }

    /** Calling this runs the static registrations above, once. */
    public static void register() {
    }

    /** An artifact weapon and its cosmetic item. */
    public static final class ArtifactEntry {
        private final class_1792 item;
        private final class_1792 cosmetic;

        ArtifactEntry(class_1792 item, class_1792 cosmetic) {
            this.item = item;
            this.cosmetic = cosmetic;
        }

        public class_1792 get() {
            return item;
        }

        public class_1792 getCosmetic() {
            return cosmetic;
        }
    }
}
