// Stand-in for the maker's Prominent Base MythicChallenge: only what this project calls.
package garbevan.prominentbase.mythicchallenge;

import net.minecraft.class_1937;

public final class MythicChallenge {
    private MythicChallenge() {}

    /** Challenge arenas are the base mod's own worlds whose path starts with "mythic_challenge". */
    public static boolean isChallengeWorld(class_1937 world) {
        var id = world.method_27983().method_29177();
        return "prominentbase".equals(id.method_12836()) && id.method_12832().startsWith("mythic_challenge");
    }
}
