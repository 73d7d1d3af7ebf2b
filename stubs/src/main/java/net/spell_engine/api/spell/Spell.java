// Stand-in for Spell Engine's Spell (a spell's data file): only what this project calls.
package net.spell_engine.api.spell;

import net.spell_power.api.SpellSchool;

public class Spell {
    public SpellSchool school;
    public float range = 50;
    public Cast cast = new Cast();
    public Impact[] impact = new Impact[0];

    public static class ProjectileData {
        public static class Perks {
            public int pierce = 0;
        }
    }

    /** What the spell does to each target: damage or heal by the caster's spell power times a coefficient. */
    public static class Impact {
        public Action action = new Action();

        public static class Action {
            public enum Type { DAMAGE, HEAL }

            public Type type;
            public Damage damage = new Damage();
            public Heal heal = new Heal();

            public static class Damage {
                public float spell_power_coefficient = 1;
            }

            public static class Heal {
                public float spell_power_coefficient = 1;
            }
        }
    }

    public static class Cast {
        /** Cast time in seconds; 0 releases at once. */
        public float duration = 0;
    }
}
