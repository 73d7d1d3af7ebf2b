// Stand-in for Spell Engine's TargetHelper: only what this project calls.
package net.spell_engine.utils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.class_1297;
import net.minecraft.class_238;
import net.minecraft.class_243;

public final class TargetHelper {
    private TargetHelper() {
    }

    /** Entities whose box the caster's look ray crosses within {@code range}, nearest first. */
    public static List<class_1297> targetsFromRaycast(class_1297 caster, float range, Predicate<class_1297> predicate) {
        class_243 start = caster.method_5836(1.0F);
        class_243 look = caster.method_5720();
        List<class_1297> hits = new ArrayList<>();
        if (look == null || caster.method_37908() == null) {
            return hits;
        }
        class_243 end = start.method_1019(look.method_1029().method_1021(range));
        class_238 area = new class_238(start.field_1352, start.field_1351, start.field_1350, end.field_1352, end.field_1351, end.field_1350).method_1014(1.0);
        for (class_1297 entity : caster.method_37908().method_8333(caster, area, predicate)) {
            if (crosses(entity.method_5829(), start, end)) {
                hits.add(entity);
            }
        }
        hits.sort(Comparator.comparingDouble(entity -> entity.method_5858(caster)));
        return hits;
    }

    /** Whether {@code attacker} may hurt {@code target}: not itself and not a teammate. */
    public static boolean allowedToHurt(class_1297 attacker, class_1297 target) {
        return attacker != target && !attacker.method_5722(target);
    }

    private static boolean crosses(class_238 box, class_243 start, class_243 end) {
        double tMin = 0.0;
        double tMax = 1.0;
        double[] origin = {start.field_1352, start.field_1351, start.field_1350};
        double[] delta = {end.field_1352 - start.field_1352, end.field_1351 - start.field_1351, end.field_1350 - start.field_1350};
        double[] min = {box.field_1323, box.field_1322, box.field_1321};
        double[] max = {box.field_1320, box.field_1325, box.field_1324};
        for (int axis = 0; axis < 3; axis++) {
            if (Math.abs(delta[axis]) < 1.0E-9) {
                if (origin[axis] < min[axis] || origin[axis] > max[axis]) {
                    return false;
                }
                continue;
            }
            double t1 = (min[axis] - origin[axis]) / delta[axis];
            double t2 = (max[axis] - origin[axis]) / delta[axis];
            tMin = Math.max(tMin, Math.min(t1, t2));
            tMax = Math.min(tMax, Math.max(t1, t2));
            if (tMin > tMax) {
                return false;
            }
        }
        return true;
    }
}
