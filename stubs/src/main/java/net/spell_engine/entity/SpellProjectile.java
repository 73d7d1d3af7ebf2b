// Stand-in for Spell Engine's SpellProjectile: only what this project calls.
package net.spell_engine.entity;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.spell_engine.api.spell.Spell;

public class SpellProjectile extends class_1297 {
    public enum Behaviour {
    }

    private final Spell.ProjectileData.Perks perks = new Spell.ProjectileData.Perks();

    protected SpellProjectile(class_1299<? extends SpellProjectile> type, class_1937 world) {
        super(type, world);
    }

    /** The projectile's own perks (pierce, ...), changeable after launch. */
    public Spell.ProjectileData.Perks mutablePerks() {
        return perks;
    }
}
