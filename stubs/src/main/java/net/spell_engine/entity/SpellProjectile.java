// Stand-in for Spell Engine's SpellProjectile: only what this project calls.
package net.spell_engine.entity;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1311;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_4048;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.internals.SpellHelper;

public class SpellProjectile extends class_1297 {
    public static final class_1299<SpellProjectile> ENTITY_TYPE = new class_1299<>(SpellProjectile::new, class_1311.field_17715, class_4048.method_18384(0.5F, 0.5F));

    public enum Behaviour {
    }

    private final Spell.ProjectileData.Perks perks = new Spell.ProjectileData.Perks();

    protected SpellProjectile(class_1299<? extends SpellProjectile> type, class_1937 world) {
        super(type, world);
    }

    /** A spell's projectile launched by {@code caster} from x, y, z with the spell's perks; its flight is not modelled. */
    public SpellProjectile(class_1937 world, class_1309 caster, double x, double y, double z, Behaviour behaviour,
            class_2960 spellId, class_1297 target, SpellHelper.ImpactContext context, Spell.ProjectileData.Perks mutablePerks) {
        this(ENTITY_TYPE, world);
        method_5814(x, y, z);
        perks.pierce = mutablePerks.pierce;
    }

    /** The projectile's own perks (pierce, ...), changeable after launch. */
    public Spell.ProjectileData.Perks mutablePerks() {
        return perks;
    }
}
