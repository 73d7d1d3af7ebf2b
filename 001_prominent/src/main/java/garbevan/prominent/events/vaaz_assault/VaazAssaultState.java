/*
 * Persists two values: whether Amagul has been defeated, and an encounter generation counter. Both
 * are read from and written to NBT under fixed keys. get loads the copy held by a given world, and
 * getLegacyGlobal loads the overworld's copy under the same SAVE_ID. The two setters call
 * method_80 only when the stored value actually changes, while advanceEncounterGeneration calls it
 * every time.
 */
package garbevan.prominent.events.vaaz_assault;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

public final class VaazAssaultState extends class_18 {
    private static final String SAVE_ID = "prominent_vaaz_assault";

    private static final String KEY_AMAGUL_DEFEATED = "amagul_defeated";
    private static final String KEY_ENCOUNTER_GENERATION = "encounter_generation";

    private boolean amagulDefeated;
    private int encounterGeneration;

    public static VaazAssaultState get(class_3218 world) {
        // Each world keeps its own copy under the same SAVE_ID, independent of the overworld copy
        // read by getLegacyGlobal.
        return world.method_17983().method_17924(
            VaazAssaultState::fromNbt,
            VaazAssaultState::new,
            SAVE_ID
        );
    }

    /**
     * Returns the server-wide state stored in the overworld,
     * or a fresh state if none was ever written.
     */
    public static VaazAssaultState getLegacyGlobal(MinecraftServer server) {
        return server.method_30002().method_17983().method_17924(
            VaazAssaultState::fromNbt,
            VaazAssaultState::new,
            SAVE_ID
        );
    }

    public void seedGeneration(int generation) {
        // The generation only ever rises here. From 3, seeding 5 stores 5, while seeding 2 or 3
        // leaves it at 3 without marking.
        if (encounterGeneration >= generation) {
            return;
        }
        this.encounterGeneration = generation;
        this.method_80();
    }

    public boolean isAmagulDefeated() {
        return amagulDefeated;
    }

    public void setAmagulDefeated(boolean value) {
        if (this.amagulDefeated == value) {
            return;
        }
        this.amagulDefeated = value;
        this.method_80();
    }

    public int getEncounterGeneration() {
        return encounterGeneration;
    }

    public int advanceEncounterGeneration() {
        // Returns the value after incrementing, so a fresh state returns 1 on its first call.
        this.encounterGeneration += 1;
        this.method_80();
        return this.encounterGeneration;
    }

    public static VaazAssaultState fromNbt(class_2487 nbt) {
        VaazAssaultState state = new VaazAssaultState();
        state.amagulDefeated = nbt.method_10577(KEY_AMAGUL_DEFEATED);
        state.encounterGeneration = nbt.method_10550(KEY_ENCOUNTER_GENERATION);
        return state;
    }

    @Override
    public class_2487 method_75(class_2487 nbt) {
        nbt.method_10556(KEY_AMAGUL_DEFEATED, this.amagulDefeated);
        nbt.method_10569(KEY_ENCOUNTER_GENERATION, this.encounterGeneration);
        return nbt;
    }
}
