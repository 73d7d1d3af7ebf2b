// Stand-in for the maker's Prominent Base MythicChallengeHooks: the listener the base mod calls when a player wins a challenge.
package garbevan.prominentbase.mythicchallenge;

import java.util.function.Consumer;

import net.minecraft.class_3222;

public final class MythicChallengeHooks {
    public static Consumer<class_3222> winListener = player -> {};

    private MythicChallengeHooks() {}
}
