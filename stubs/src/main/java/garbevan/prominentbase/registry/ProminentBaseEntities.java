// Stand-in for the maker's base mod ProminentBaseEntities: only what this project calls (the Skellak and its spawn egg).
package garbevan.prominentbase.registry;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_4048;
import net.minecraft.class_1792;

public final class ProminentBaseEntities {
    public static final class_1299<class_1297> SKELLAK = new class_1299<>(null, class_1311.field_6302, class_4048.method_18384(0.6F, 1.99F));
    public static final Map<class_1299<?>, class_1792> SPAWN_EGGS = new LinkedHashMap<>();

    static {
        SPAWN_EGGS.put(SKELLAK, new class_1792(new class_1792.class_1793()));
    }

    private ProminentBaseEntities() {
    }
}
