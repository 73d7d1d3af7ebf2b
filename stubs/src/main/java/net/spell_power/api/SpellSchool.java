// Stand-in for Spell Power's SpellSchool: only what this project calls.
package net.spell_power.api;

import net.minecraft.class_1320;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_8110;

/** A magic school: its power attribute and the damage type its spells deal. */
public class SpellSchool {
    public final class_2960 id;
    public final class_1320 attribute;
    public final class_5321<class_8110> damageType;

    public SpellSchool(class_2960 id, class_1320 attribute, class_5321<class_8110> damageType) {
        this.id = id;
        this.attribute = attribute;
        this.damageType = damageType;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
