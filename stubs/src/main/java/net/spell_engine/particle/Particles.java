// Stand-in for Spell Engine's Particles: only what this project calls.
package net.spell_engine.particle;

import net.minecraft.class_2400;

public final class Particles {
    public static final ParticleEntry frost_hit = new ParticleEntry();
    public static final ParticleEntry snowflake = new ParticleEntry();

    private Particles() {
    }

    public static final class ParticleEntry {
        public final class_2400 particleType = new class_2400();
    }
}
