/*
 * Ash'edar, the twin blades: Ash (type 0) and Edar (type 1). Holding both, one in each hand,
 * doubles the wielder's damage of the matching kind. The two are parts of one set (IPartOfSet).
 */
package garbevan.prominent.item.artifacts;

import garbevan.prominent.item.artifacts.core.Artifact;
import garbevan.prominent.item.artifacts.core.IPartOfSet;

import net.minecraft.class_1657;
import net.minecraft.class_1792;

public class Ashedar extends Artifact implements IPartOfSet {
    public static final int ASH = 0;
    public static final int EDAR = 1;

    private final int type;

    public Ashedar(class_1792.class_1793 settings, int type, int from, int to) {
        super(settings, from, to);
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** True when one hand holds Ash and the other Edar. */
    public static boolean isUsingBoth(class_1657 player) {
        if (player.method_6047().method_7909() instanceof Ashedar main && player.method_6079().method_7909() instanceof Ashedar off) {
            return main.getType() != off.getType();
        }
        return false;
    }
}
