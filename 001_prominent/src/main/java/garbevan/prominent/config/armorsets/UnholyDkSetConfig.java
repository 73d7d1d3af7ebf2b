/*
 * Holds the unholy death knight set's plague numbers with declared defaults. get() returns
 * INSTANCE when set and otherwise a default FALLBACK; register and getFile use the "unholy_dk"
 * key.
 */
package garbevan.prominent.config.armorsets;

import garbevan.necronomicon.api.config.v1.NecConfigAPI;
import garbevan.necronomicon.config.Comment;
import garbevan.necronomicon.config.NecConfig;

import java.util.ArrayList;
import java.util.List;

public class UnholyDkSetConfig {
    private static final UnholyDkSetConfig FALLBACK = new UnholyDkSetConfig();

    public static String getFile() {
        return PrimordialArmorSetConfigs.file("unholy_dk");
    }

    @NecConfig
    public static UnholyDkSetConfig INSTANCE;

    public static void register() {
        NecConfigAPI.registerConfig(UnholyDkSetConfig.class);
    }

    public static UnholyDkSetConfig get() {
        return INSTANCE != null ? INSTANCE : FALLBACK;
    }

    /**
     * Scales linearly with stacks: 5 stacks at 2% each raise a hit by 10%, and with Epidemic's 2
     * stacks per application each pulse adds 4%.
     */
    @Comment("Plaguebearer (2p): physical damage increase in % per plague stack on the victim")
    public double plaguebearer_damage_per_stack_percent = 2;

    @Comment("Plaguebearer (2p): seconds between infection pulses")
    public double plaguebearer_interval_seconds = 7;

    @Comment("Plaguebearer (2p): infection pulse radius in blocks")
    public double plaguebearer_radius = 4;

    @Comment("Epidemic (4p): plague stacks per application instead of 1 (applies to the pulse and mirrored spells)")
    public int epidemic_stacks_per_application = 2;

    /**
     * At the defaults, the 4-block pulse grows by 40% to 5.6 blocks.
     */
    @Comment("Epidemic (4p): Plaguebearer pulse radius increase in %")
    public double epidemic_radius_increase_percent = 40;

    @Comment("Epidemic (4p): spell casts that additionally apply plague stacks to their targets (best-effort mirror of the Death Knights mod's own applications; festering wound bursts cannot be mirrored)")
    public List<String> epidemic_mirror_spell_ids = new ArrayList<>(List.of("death_knights:death_coil"));
}
