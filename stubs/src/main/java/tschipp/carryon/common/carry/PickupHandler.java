// Stand-in for Carry On's PickupHandler (mixin target of a mod the host doesn't load): only the targeted members.
package tschipp.carryon.common.carry;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BiFunction;
import java.util.function.Function;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3222;

public class PickupHandler {
    /** What each player carries: a block's state or an entity, as Carry On keeps it with the player. */
    static final Map<class_3222, Object> CARRIED = new WeakHashMap<>();

    /** Picks up the block at pos when the callback agrees: the player carries its state and the block leaves the world. */
    public static boolean tryPickUpBlock(class_3222 player, class_2338 pos, class_1937 level,
                                         BiFunction<class_2680, class_2338, Boolean> pickupCallback) {
        class_2680 state = level.method_8320(pos);
        if (!pickupCallback.apply(state, pos)) return false;
        CARRIED.put(player, state);
        level.method_8501(pos, class_2246.field_10124.method_9564());
        return true;
    }

    /** Picks up the entity when the callback agrees: the player carries it and it leaves the world. */
    public static boolean tryPickupEntity(class_3222 player, class_1297 entity, Function<class_1297, Boolean> pickupCallback) {
        if (!pickupCallback.apply(entity)) return false;
        CARRIED.put(player, entity);
        entity.method_31472();
        return true;
    }
}
