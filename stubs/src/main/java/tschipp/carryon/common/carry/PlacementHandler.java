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
    /** Places the carried block at pos when the callback agrees; the player then carries nothing. */
    public static boolean tryPlaceBlock(class_3222 player, class_2338 pos, class_2350 facing,
                                        BiFunction<class_2338, class_2680, Boolean> placementCallback) {
        if (!(PickupHandler.CARRIED.get(player) instanceof class_2680 state) || !placementCallback.apply(pos, state)) return false;
        player.method_37908().method_8501(pos, state);
        PickupHandler.CARRIED.remove(player);
        return true;
    }

    /** Places the carried entity at pos when the callback agrees: a new one of its type, as Carry On makes it again from what it saved. */
    public static boolean tryPlaceEntity(class_3222 player, class_2338 pos, class_2350 facing,
                                         BiFunction<class_243, class_1297, Boolean> placementCallback) {
        if (!(PickupHandler.CARRIED.get(player) instanceof class_1297 carried)) return false;
        class_1297 entity = carried.method_5864().method_5883(player.method_37908());
        class_243 at = new class_243(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5);
        if (!placementCallback.apply(at, entity)) return false;
        entity.method_5814(at.field_1352, at.field_1351, at.field_1350);
        player.method_37908().method_8649(entity);
        PickupHandler.CARRIED.remove(player);
        return true;
    }
}
