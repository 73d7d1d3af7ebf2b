// Stand-in for the Mythic Upgrades mod: only its damage deflection effect, which this project looks up by id.
package net.trique.mythicupgrades;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_1291;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4081;
import net.minecraft.class_7923;

public class MythicUpgrades implements ModInitializer {
    @Override
    public void onInitialize() {
        class_2960 id = new class_2960("mythicupgrades", "damage_deflection");
        if (!class_7923.field_41174.method_10250(id)) class_2378.method_10230(class_7923.field_41174, id, new Effect());
    }

    private static final class Effect extends class_1291 {
        Effect() {
            super(class_4081.field_18271, 0x3F76E4);
        }
    }
}
