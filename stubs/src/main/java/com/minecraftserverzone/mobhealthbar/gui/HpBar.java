// Stand-in for Mob Health Bar's HpBar (mixin target): only what this project calls.
package com.minecraftserverzone.mobhealthbar.gui;

import com.minecraftserverzone.mobhealthbar.setup.GuiHelper;

import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;

public class HpBar {
    /** The bar over an entity: its name, then "hp/max", each centred; the bar itself draws nothing. */
    public static void render(class_4587 matrices, class_1309 entity) {
        class_327 font = class_310.method_1551().field_1772;
        matrices.method_22903();
        matrices.method_22904(0.0, 1.0, 0.0);
        String name = entity.method_5476().getString();
        GuiHelper.drawString(matrices, font, name, -font.method_1727(name) / 2, 0, 0xFFFFFF, false);
        String hp = (int) entity.method_6032() + "/" + (int) entity.method_6063();
        GuiHelper.drawString(matrices, font, hp, -font.method_1727(hp) / 2, 10, 0xFFFFFF, false);
        matrices.method_22909();
    }
}
