// Stand-in for Spell Engine's SpellBookItem: a spell book item of one spell pool.
package net.spell_engine.api.item.trinket;

import net.minecraft.class_1792;
import net.minecraft.class_2960;

public class SpellBookItem extends class_1792 {
    private final class_2960 poolId;

    public SpellBookItem(class_2960 poolId, class_1792.class_1793 settings) {
        super(settings);
        this.poolId = poolId;
    }

    public class_2960 getPoolId() {
        return poolId;
    }
}
