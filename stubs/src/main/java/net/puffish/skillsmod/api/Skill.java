// Stand-in for Pufferfish Skills' Skill: only what this project calls.
package net.puffish.skillsmod.api;

import net.minecraft.class_3222;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/** One skill; LOCKED for a player until unlocked for them. */
public final class Skill {
    public enum State { LOCKED, AVAILABLE, AFFORDABLE, UNLOCKED, EXCLUDED }

    private final Set<UUID> unlockedBy = new HashSet<>();

    public State getState(class_3222 player) {
        return unlockedBy.contains(player.method_5667()) ? State.UNLOCKED : State.LOCKED;
    }

    public void unlock(class_3222 player) {
        unlockedBy.add(player.method_5667());
    }

    public void lock(class_3222 player) {
        unlockedBy.remove(player.method_5667());
    }
}
