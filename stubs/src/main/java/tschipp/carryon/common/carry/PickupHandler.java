// Stand-in for Carry On's PickupHandler (mixin target of a mod the host doesn't load): only the targeted members.
package tschipp.carryon.common.carry;

import java.util.function.BiFunction;
import java.util.function.Function;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3222;

public class PickupHandler {
    /** Picks up the block at pos; nothing is carried here, so nothing is picked up. */
    public static boolean tryPickUpBlock(class_3222 player, class_2338 pos, class_1937 level,
                                         BiFunction<class_2680, class_2338, Boolean> pickupCallback) {
        return false;
    }

    /** Picks up the entity; nothing is carried here, so nothing is picked up. */
    public static boolean tryPickupEntity(class_3222 player, class_1297 entity, Function<class_1297, Boolean> pickupCallback) {
        return false;
    }
}
