/*
 * Holds the Blood DK set's numbers under the key "blood_dk". register passes the class to
 * NecConfigAPI, and get returns the @NecConfig INSTANCE or a fallback built from these defaults.
 */
package garbevan.prominent.config.armorsets;

import garbevan.necronomicon.api.config.v1.NecConfigAPI;
import garbevan.necronomicon.config.Comment;
import garbevan.necronomicon.config.NecConfig;

public class BloodDkSetConfig {
    private static final BloodDkSetConfig FALLBACK = new BloodDkSetConfig();

    @NecConfig
    public static BloodDkSetConfig INSTANCE;

    public static String getFile() {
        return PrimordialArmorSetConfigs.file("blood_dk");
    }

    public static void register() {
        NecConfigAPI.registerConfig(BloodDkSetConfig.class);
    }

    public static BloodDkSetConfig get() {
        return INSTANCE != null ? INSTANCE : FALLBACK;
    }

    @Comment("Coagulation (2p): seconds between proc rolls while in combat")
    public double coagulation_interval_seconds = 6.0;

    /**
     * Rolling 25% every 6 seconds averages one clot per 24 seconds of combat.
     */
    @Comment("Coagulation (2p): chance in % to spawn a blood clot on each roll")
    public double coagulation_proc_chance_percent = 25.0;

    /**
     * A count of casts: 3 makes every third ability cast force the crit.
     */
    @Comment("Blood Pact (4p): every Nth ability cast forces the next hit to crit")
    public int blood_pact_every_casts = 3;

    @Comment("Blood Pact (4p): bonus damage in % on the forced crit")
    public double blood_pact_bonus_damage_percent = 25.0;

    /**
     * An integer clot count, added on top of any clots from Coagulation rolls.
     */
    @Comment("Blood Pact (4p): number of blood clots spawned on the forced crit")
    public int blood_pact_clot_count = 2;
}
