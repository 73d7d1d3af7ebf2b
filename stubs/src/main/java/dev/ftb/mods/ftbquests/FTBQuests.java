// Stand-in for the FTB Quests mod's start: only its quest book item, which this project looks up by id.
package dev.ftb.mods.ftbquests;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class FTBQuests implements ModInitializer {
    @Override
    public void onInitialize() {
        class_2960 id = new class_2960("ftbquests", "book");
        if (!class_7923.field_41178.method_10250(id)) class_2378.method_10230(class_7923.field_41178, id, new class_1792(new class_1792.class_1793().method_7889(1)));
    }
}
