/*
 * Defines a soulbound cosmetic item whose names and appearance tooltip line are drawn as a
 * two-colour gradient taken from getGradient. Below that line the tooltip adds description and
 * drop-chance lines. When crafted it runs Soulbound.onCraft before the inherited method_7843. Both
 * name methods and the tooltip read the same gradient pair, so overriding getGradient recolours
 * all of them together.
 */
package garbevan.prominent.item.transmog;

import garbevan.necronomicon.api.text.TextAPI;
import garbevan.prominent.soulbinding.Soulbound;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5250;

public class TransmogItem extends class_1792 implements Soulbound {
    public TransmogItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public void method_7851(class_1799 itemStack, class_1937 world, List<class_2561> tooltip, class_1836 tooltipContext) {
        // Italic field_1065 style used only for the description line.
        class_2583 LORE = class_2583.field_24360.method_10977(class_124.field_1065).method_10978(true);

        // getGradient is called twice here; with the base array both calls give the same pair, so
        // 13986815 is the first colour and 10901224 the second.
        class_5250 ARTIFACT =  TextAPI.Styles.getGradient(class_2561.method_43471("tooltip.prominent.transmog.appearance"), 1, getGradient(itemStack)[0], getGradient(itemStack)[1], 2f);

        tooltip.add(class_2561.method_43470("\uf938 ").method_10852(ARTIFACT));
        tooltip.add(class_2561.method_43470(" "));
        tooltip.add(class_2561.method_43471("tooltip.prominent.transmog.description").method_10862(LORE));
        tooltip.add(class_2561.method_43470(" "));
        tooltip.add(class_2561.method_43471("tooltip.prominent.transmog.drop_chance").method_10862(class_2583.field_24360.method_36139(15952895)));
    }

    @Override
    public void method_7843(class_1799 stack, class_1937 world, class_1657 player) {
        // Soulbound.onCraft runs before the inherited handler, so its changes to the stack are
        // already in place when the super call sees it.
        Soulbound.onCraft(stack, world, player);
        super.method_7843(stack, world, player);
    }

    /**
     * Overridable per stack, but callers must accept a null stack, since method_7848 passes null.
     * Only indices 0 and 1 are read, so an array shorter than two would throw.
     */
    public int[] getGradient(class_1799 stack) {
        return new int[]{13986815, 10901224};
    }

    @Override
    public class_2561 method_7848() {
        // No stack is available here, so getGradient receives null; the base version ignores its
        // argument.
        return TextAPI.Styles.getGradient(class_2561.method_43471(this.method_7876()), 1, getGradient(null)[0], getGradient(null)[1], 2f);
    }

    @Override
    public class_2561 method_7864(class_1799 stack) {
        return TextAPI.Styles.getGradient(class_2561.method_43471(this.method_7876()), 1, getGradient(stack)[0], getGradient(stack)[1], 2f);
    }
}
