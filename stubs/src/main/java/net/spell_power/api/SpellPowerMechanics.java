// Stand-in for Spell Power's SpellPowerMechanics: only what this project calls.
package net.spell_power.api;

import net.minecraft.class_1320;
import net.minecraft.class_1329;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/** Secondary spell stats, each an attribute in percent. */
public final class SpellPowerMechanics {
    public static final Entry CRITICAL_CHANCE = new Entry("critical_chance", 0.0);
    public static final Entry HASTE = new Entry("haste", 100.0);

    private SpellPowerMechanics() {
    }

    public static final class Entry {
        public final class_2960 id;
        public final class_1320 attribute;

        Entry(String name, double base) {
            this.id = new class_2960("spell_power", name);
            this.attribute = class_2378.method_10230(class_7923.field_41190, id,
                    new class_1329("attribute.name.spell_power." + name, base, 0.0, 2048.0));
        }
    }
}
