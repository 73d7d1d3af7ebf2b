// Stand-in for Archon's SpellWeaponItem (mixin target): only what this project calls.
package safro.archon.item;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1937;

public class SpellWeaponItem extends class_1792 {
    public SpellWeaponItem(class_1792.class_1793 settings) {
        super(settings);
    }

    /** Archon's spell is not modelled here: the use is the plain item's. */
    @Override
    public class_1271 method_7836(class_1937 world, class_1657 user, class_1268 hand) {  // use
        return super.method_7836(world, user, hand);
    }
}
