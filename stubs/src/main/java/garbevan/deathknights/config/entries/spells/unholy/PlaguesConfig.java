// Stand-in for the maker's Death Knights mod plague config: only what this project calls.
package garbevan.deathknights.config.entries.spells.unholy;

import java.util.ArrayList;
import java.util.List;

/** The plagues the Death Knights mod applies; its own plague effects are not here, so the list starts empty. */
public class PlaguesConfig {
    public static PlaguesConfig INSTANCE = new PlaguesConfig();

    public List<PlagueProperty> plagues = new ArrayList<>();

    public static class PlagueProperty {
        public String effect_id;
        public int weight = 1;
        public int max_stacks = 1;
        public int duration_ticks = 200;
    }
}
