// Stand-in for Carry On's PlacementHandler (mixin target of a mod the host doesn't load): only the targeted members.
package tschipp.carryon.common.carry;

import java.util.function.BiFunction;

import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3222;

public class PlacementHandler {
    /** Places the carried block at pos; nothing is carried here, so nothing is placed. */
    public static boolean tryPlaceBlock(class_3222 player, class_2338 pos, class_2350 facing,
                                        BiFunction<class_2338, class_2680, Boolean> placementCallback) {
        return false;
    }

    /** Places the carried entity at pos; nothing is carried here, so nothing is placed. */
    public static boolean tryPlaceEntity(class_3222 player, class_2338 pos, class_2350 facing,
                                         BiFunction<class_243, class_1297, Boolean> placementCallback) {
        return false;
    }
}
