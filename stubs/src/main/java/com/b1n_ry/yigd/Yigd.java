// Stand-in for the You're in Grave Danger mod: only its soulbound enchantment, which this project looks up by id.
package com.b1n_ry.yigd;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_1887;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class Yigd implements ModInitializer {
    public static final class_1887 SOULBOUND = new class_1887();

    @Override
    public void onInitialize() {
        class_2960 id = new class_2960("yigd", "soulbound");
        if (!class_7923.field_41176.method_10250(id)) class_2378.method_10230(class_7923.field_41176, id, SOULBOUND);
    }
}
