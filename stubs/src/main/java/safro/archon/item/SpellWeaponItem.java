// Stand-in for Archon's SpellWeaponItem (mixin target): only what this project calls.
package safro.archon.item;

import net.minecraft.class_1792;

public class SpellWeaponItem extends class_1792 {
    public SpellWeaponItem(class_1792.class_1793 settings) {
        super(settings);
    }
}
