// Stand-in for Spell Power's SpellSchools: only what this project calls.
package net.spell_power.api;

import net.minecraft.class_1329;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/** The schools, each with its spell_power:<school> attribute and damage type. */
public final class SpellSchools {
    public static final SpellSchool ARCANE = school("arcane");
    public static final SpellSchool FIRE = school("fire");
    public static final SpellSchool FROST = school("frost");
    public static final SpellSchool HEALING = school("healing");
    public static final SpellSchool LIGHTNING = school("lightning");
    public static final SpellSchool SOUL = school("soul");

    private SpellSchools() {
    }

    private static SpellSchool school(String name) {
        class_2960 id = new class_2960("spell_power", name);
        class_1329 attribute = class_2378.method_10230(class_7923.field_41190, id,
                new class_1329("attribute.name.spell_power." + name, 0.0, 0.0, 2048.0));
        return new SpellSchool(id, attribute, class_5321.method_29179(class_7924.field_42534, id));
    }
}
