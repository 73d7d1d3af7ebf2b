// Stand-in for Spell Engine's Spell (a spell's data file): only what this project calls.
package net.spell_engine.api.spell;

import net.spell_power.api.SpellSchool;

public class Spell {
    public SpellSchool school;
    public float range = 50;
    public Cast cast = new Cast();

    public static class ProjectileData {
        public static class Perks {
            public int pierce = 0;
        }
    }

    public static class Impact {
    }

    public static class Cast {
        public float duration = 0;
    }
}
