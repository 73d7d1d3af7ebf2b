/*
 * Works on a private copy of one player's state for one quest, stored as NBT under a root compound
 * in the player's custom entity data. open() copies the player data, the quest root and the
 * quest's own compound. Setters change only these copies and set dirty. Nothing reaches the player
 * until save() reads the player data afresh, writes the quest compound into its root and hands
 * that to CustomDataHelper, so other data written to the player since open() is kept.
 */
package garbevan.prominent.api.questing;

import com.faux.customentitydata.api.CustomDataHelper;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public final class QuestProgress {
    private static final String ROOT_KEY = "prominent_quests";
    private static final String KEY_ACTIVE = "active";
    private static final String KEY_COMPLETED = "completed";
    private static final String KEY_PHASE = "phase";
    private static final String KEY_OBJECTIVES = "objectives";
    private static final String KEY_FLAGS = "flags";
    private static final String KEY_COUNTERS = "counters";
    private static final String KEY_TIMERS = "timers";
    private static final String KEY_SEQUENCES = "sequences";
    private static final String KEY_WAYPOINTS = "waypoints";
    private static final String KEY_LONGS = "longs";
    private static final String KEY_STEP = "step";
    private static final String KEY_DELAY = "delay";
    private static final String KEY_REMINDER = "reminder";

    private final class_3222 player;
    private final class_2960 questId;
    /**
     * The three compounds are nested copies: questData sits inside questsData, which sits inside
     * playerData. They are only linked back together in save().
     */
    private class_2487 playerData;
    private class_2487 questsData;
    private class_2487 questData;
    /**
     * dirty gates save(); deleted tells save() to remove this quest's entry instead of writing
     * questData.
     */
    private boolean dirty;
    private boolean deleted;

    private QuestProgress(class_3222 player, class_2960 questId, class_2487 playerData, class_2487 questsData, class_2487 questData) {
        this.player = player;
        this.questId = questId;
        this.playerData = playerData;
        this.questsData = questsData;
        this.questData = questData;
    }

    public static QuestProgress open(class_3222 player, class_2960 questId) {
        // Copies the data so that edits stay invisible to the player until save().
        class_2487 playerData = CustomDataHelper.getCustomData(player).method_10553();
        // A missing root, or one with a different tag type, yields a detached empty compound;
        // nothing is created in the player data until save().
        class_2487 questsData = playerData.method_10573(ROOT_KEY, 10)
                ? playerData.method_10562(ROOT_KEY).method_10553()
                : new class_2487();
        String questKey = questId.toString();
        class_2487 questData = questsData.method_10573(questKey, 10)
                ? questsData.method_10562(questKey).method_10553()
                : new class_2487();
        return new QuestProgress(player, questId, playerData, questsData, questData);
    }

    public class_3222 getPlayer() {
        return player;
    }

    public class_2960 getQuestId() {
        return questId;
    }

    public boolean isActive() {
        return questData.method_10577(KEY_ACTIVE);
    }

    public void setActive(boolean active) {
        questData.method_10556(KEY_ACTIVE, active);
        dirty = true;
    }

    public boolean isCompleted() {
        return questData.method_10577(KEY_COMPLETED);
    }

    public void setCompleted(boolean completed) {
        questData.method_10556(KEY_COMPLETED, completed);
        dirty = true;
    }

    /**
     * Sets both flags, so a quest that was completed before and is started again is not left
     * marked both active and completed.
     */
    public void start() {
        setActive(true);
        setCompleted(false);
    }

    public void finish() {
        setActive(false);
        setCompleted(true);
    }

    public int getPhase() {
        return questData.method_10550(KEY_PHASE);
    }

    public void setPhase(int phase) {
        questData.method_10569(KEY_PHASE, phase);
        dirty = true;
    }

    /**
     * Wipes all quest data but keeps an entry: save() writes an empty compound. It also cancels a
     * pending clear().
     */
    public void reset() {
        questData = new class_2487();
        deleted = false;
        dirty = true;
    }

    /**
     * Unlike reset(), this makes save() remove the quest's key entirely. A later setter does not
     * undo that; only reset() clears the deleted mark.
     */
    public void clear() {
        questData = new class_2487();
        deleted = true;
        dirty = true;
    }

    /**
     * Read paths use getCompound, so looking up a missing objective returns false without creating
     * sub-compounds or marking dirty.
     */
    public boolean isObjectiveCompleted(String objectiveKey) {
        class_2487 objectives = getCompound(questData, KEY_OBJECTIVES);
        return objectives.method_10577(objectiveKey);
    }

    public void setObjectiveCompleted(String objectiveKey, boolean completed) {
        class_2487 objectives = getOrCreateCompound(questData, KEY_OBJECTIVES);
        objectives.method_10556(objectiveKey, completed);
        dirty = true;
    }

    public void completeObjective(String objectiveKey) {
        setObjectiveCompleted(objectiveKey, true);
    }

    public boolean getFlag(String flagKey) {
        class_2487 flags = getCompound(questData, KEY_FLAGS);
        return flags.method_10577(flagKey);
    }

    public void setFlag(String flagKey, boolean value) {
        class_2487 flags = getOrCreateCompound(questData, KEY_FLAGS);
        flags.method_10556(flagKey, value);
        dirty = true;
    }

    public int getCounter(String counterKey) {
        class_2487 counters = getCompound(questData, KEY_COUNTERS);
        return counters.method_10550(counterKey);
    }

    public void setCounter(String counterKey, int value) {
        class_2487 counters = getOrCreateCompound(questData, KEY_COUNTERS);
        counters.method_10569(counterKey, value);
        dirty = true;
    }

    /**
     * A missing counter reads as 0, so the first call stores and returns 1. At Integer.MAX_VALUE
     * the addition wraps to Integer.MIN_VALUE.
     */
    public int incrementCounter(String counterKey) {
        int value = getCounter(counterKey) + 1;
        setCounter(counterKey, value);
        return value;
    }

    /**
     * True only when a value of the long tag type is stored under the key; a value of another type
     * counts as absent.
     */
    public boolean hasLong(String longKey) {
        return getCompound(questData, KEY_LONGS).method_10573(longKey, 4);
    }

    public long getLong(String longKey) {
        return getCompound(questData, KEY_LONGS).method_10537(longKey);
    }

    public void setLong(String longKey, long value) {
        getOrCreateCompound(questData, KEY_LONGS).method_10544(longKey, value);
        dirty = true;
    }

    /**
     * Only marks dirty when something was removed. When the longs compound is missing, getCompound
     * returns a detached empty one and the removal does nothing.
     */
    public void clearLong(String longKey) {
        class_2487 longs = getCompound(questData, KEY_LONGS);
        if (longs.method_10545(longKey)) {
            longs.method_10551(longKey);
            dirty = true;
        }
    }

    /**
     * Presence is tied to the integer tag type that setTimer writes, so a key holding another type
     * reports no timer.
     */
    public boolean hasTimer(String timerKey) {
        class_2487 timers = getCompound(questData, KEY_TIMERS);
        return timers.method_10573(timerKey, 3);
    }

    public int getTimer(String timerKey) {
        class_2487 timers = getCompound(questData, KEY_TIMERS);
        return timers.method_10550(timerKey);
    }

    public void setTimer(String timerKey, int ticks) {
        class_2487 timers = getOrCreateCompound(questData, KEY_TIMERS);
        timers.method_10569(timerKey, ticks);
        dirty = true;
    }

    /**
     * Safe to call every tick: an existing countdown is not restarted.
     */
    public void startTimerIfAbsent(String timerKey, int ticks) {
        if (!hasTimer(timerKey)) {
            setTimer(timerKey, ticks);
        }
    }

    /**
     * Counts down one per call and fires once. For example, a timer set to 3 returns false at 2
     * and at 1, then reaches 0, is removed and returns true. The next call sees no timer and
     * returns false. A stored value of 0 or below fires on the first call.
     */
    public boolean tickTimer(String timerKey) {
        if (!hasTimer(timerKey)) {
            return false;
        }

        int remaining = Math.max(0, getTimer(timerKey) - 1);
        if (remaining > 0) {
            setTimer(timerKey, remaining);
            return false;
        }

        clearTimer(timerKey);
        return true;
    }

    public void clearTimer(String timerKey) {
        class_2487 timers = getCompound(questData, KEY_TIMERS);
        if (timers.method_10545(timerKey)) {
            timers.method_10551(timerKey);
            dirty = true;
        }
    }

    /**
     * Each sequence is its own compound holding step, delay and reminder ints, each reading 0
     * until set.
     */
    public int getSequenceStep(String sequenceKey) {
        return getSequenceCompound(sequenceKey).method_10550(KEY_STEP);
    }

    public void setSequenceStep(String sequenceKey, int step) {
        class_2487 sequence = getOrCreateSequenceCompound(sequenceKey);
        sequence.method_10569(KEY_STEP, step);
        dirty = true;
    }

    public int getSequenceDelay(String sequenceKey) {
        return getSequenceCompound(sequenceKey).method_10550(KEY_DELAY);
    }

    public void setSequenceDelay(String sequenceKey, int delay) {
        class_2487 sequence = getOrCreateSequenceCompound(sequenceKey);
        sequence.method_10569(KEY_DELAY, delay);
        dirty = true;
    }

    public int getSequenceReminder(String sequenceKey) {
        return getSequenceCompound(sequenceKey).method_10550(KEY_REMINDER);
    }

    public void setSequenceReminder(String sequenceKey, int reminder) {
        class_2487 sequence = getOrCreateSequenceCompound(sequenceKey);
        sequence.method_10569(KEY_REMINDER, reminder);
        dirty = true;
    }

    /**
     * Removes the whole sequence compound, so step, delay and reminder all reset together.
     */
    public void clearSequence(String sequenceKey) {
        class_2487 sequences = getCompound(questData, KEY_SEQUENCES);
        if (sequences.method_10573(sequenceKey, 10)) {
            sequences.method_10551(sequenceKey);
            dirty = true;
        }
    }

    /**
     * Returns a read-only snapshot, and an empty set when the key is missing or of another type.
     * Iteration follows the stored array, which markWaypointCompleted keeps sorted.
     */
    public Set<Integer> getCompletedWaypoints(String waypointKey) {
        class_2487 waypoints = getCompound(questData, KEY_WAYPOINTS);
        if (!waypoints.method_10573(waypointKey, 11)) {
            return Collections.emptySet();
        }

        Set<Integer> completed = new LinkedHashSet<>();
        for (int value : waypoints.method_10561(waypointKey)) {
            completed.add(value);
        }
        return Collections.unmodifiableSet(completed);
    }

    public boolean markWaypointCompleted(String waypointKey, int index) {
        // The set is copied because getCompletedWaypoints returns an unmodifiable view. For
        // example, with [1, 4] stored, adding 2 writes [1, 2, 4] and returns true; adding 4 again
        // returns false and writes nothing.
        Set<Integer> completed = new LinkedHashSet<>(getCompletedWaypoints(waypointKey));
        boolean changed = completed.add(index);
        if (changed) {
            class_2487 waypoints = getOrCreateCompound(questData, KEY_WAYPOINTS);
            waypoints.method_10539(waypointKey, completed.stream().mapToInt(Integer::intValue).sorted().toArray());
            dirty = true;
        }
        return changed;
    }

    public void clearWaypoints(String waypointKey) {
        class_2487 waypoints = getCompound(questData, KEY_WAYPOINTS);
        if (waypoints.method_10573(waypointKey, 11)) {
            waypoints.method_10551(waypointKey);
            dirty = true;
        }
    }

    /**
     * A progress object that was opened but never changed writes nothing, so QuestingAPI can call
     * save() on every tick without extra cost.
     */
    public void save() {
        if (!dirty) {
            return;
        }

        // Re-read, so that custom data and other quests saved since open() are not overwritten.
        playerData = CustomDataHelper.getCustomData(player).method_10553();
        questsData = playerData.method_10573(ROOT_KEY, 10)
                ? playerData.method_10562(ROOT_KEY).method_10553()
                : new class_2487();
        String questKey = questId.toString();
        if (deleted) {
            questsData.method_10551(questKey);
        } else {
            questsData.method_10566(questKey, questData);
        }

        // Drops the root once no quest remains, so clearing the last quest leaves no empty root
        // behind.
        if (questsData.method_33133()) {
            playerData.method_10551(ROOT_KEY);
        } else {
            playerData.method_10566(ROOT_KEY, questsData);
        }

        // Resetting the flags lets the same instance be reused: a later save() writes only after
        // further edits.
        CustomDataHelper.setCustomData(player, playerData);
        dirty = false;
        deleted = false;
    }

    private class_2487 getSequenceCompound(String sequenceKey) {
        class_2487 sequences = getCompound(questData, KEY_SEQUENCES);
        return getCompound(sequences, sequenceKey);
    }

    private class_2487 getOrCreateSequenceCompound(String sequenceKey) {
        class_2487 sequences = getOrCreateCompound(questData, KEY_SEQUENCES);
        return getOrCreateCompound(sequences, sequenceKey);
    }

    /**
     * Returns the live child when one exists, so edits through it persist. Otherwise it returns a
     * detached empty compound whose edits are lost, which is why setters use getOrCreateCompound.
     */
    private static class_2487 getCompound(class_2487 parent, String key) {
        return parent.method_10573(key, 10) ? parent.method_10562(key) : new class_2487();
    }

    /**
     * Attaches the new child before returning it, so writes through the result end up in the
     * parent.
     */
    private static class_2487 getOrCreateCompound(class_2487 parent, String key) {
        if (parent.method_10573(key, 10)) {
            return parent.method_10562(key);
        }
        class_2487 child = new class_2487();
        parent.method_10566(key, child);
        return child;
    }
}
