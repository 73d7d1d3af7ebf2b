/*
 * Registers a command tree that reads and edits per-target quest state for a fixed table of named
 * events. Each event maps to a quest identifier, ordered phase names, and the allowed objective,
 * flag and counter keys. Every handler first resolves the event name against that table. It then
 * checks any phase or key against the event's lists, and only after that fetches the target's
 * QuestProgress from QuestingAPI, applies one change, calls save() and sends feedback. Handlers
 * return 1 on success and 0 after sending an error, so a rejected name never reaches the progress
 * object.
 */
package garbevan.prominent.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import garbevan.prominent.api.questing.QuestProgress;
import garbevan.prominent.api.questing.QuestingAPI;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.OptionalInt;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * Holds only static members, and the private constructor blocks instances; the only state is the
 * read-only EVENTS table, built once when the class initialises.
 */
public final class EventPhaseCommand {
    /**
     * Keys are lowercase event names kept in declaration order; the list output and the
     * unknown-event error both print them in that order.
     */
    private static final Map<String, EventMetadata> EVENTS = createEventMetadata();

    private EventPhaseCommand() {
    }

    /**
     * Argument names in each chain must match the strings read back in the executes lambdas,
     * because Brigadier looks arguments up by name and fails only when that branch runs. The
     * target is always the last argument, so each set chain reads subcommand, event, key or phase,
     * value, target.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // The requires check sits on the root, so a source failing method_9259(2) can neither run
        // nor be offered any subcommand. The bare root runs sendUsage, while "set" has no executes
        // of its own, so "/eventphase set" with nothing after it is rejected by the dispatcher as
        // incomplete.
        dispatcher.register(class_2170.method_9247("eventphase")
                .requires(source -> source.method_9259(2))
                .executes(ctx -> sendUsage(ctx.getSource()))
                .then(class_2170.method_9247("list")
                        .executes(ctx -> listEvents(ctx.getSource())))
                .then(class_2170.method_9247("schema")
                        .then(class_2170.method_9244("event", StringArgumentType.word())
                                .executes(ctx -> showEventSchema(ctx.getSource(), StringArgumentType.getString(ctx, "event")))))
                .then(class_2170.method_9247("get")
                        .then(class_2170.method_9244("event", StringArgumentType.word())
                                .then(class_2170.method_9244("target", class_2186.method_9305())
                                        .executes(ctx -> showEventState(
                                                ctx.getSource(),
                                                StringArgumentType.getString(ctx, "event"),
                                                class_2186.method_9315(ctx, "target"),
                                                false
                                        )))))
                .then(class_2170.method_9247("set")
                        .then(class_2170.method_9247("phase")
                                .then(class_2170.method_9244("event", StringArgumentType.word())
                                        .then(class_2170.method_9244("phase", StringArgumentType.word())
                                                .then(class_2170.method_9244("target", class_2186.method_9305())
                                                        .executes(ctx -> setPhase(
                                                                ctx.getSource(),
                                                                StringArgumentType.getString(ctx, "event"),
                                                                StringArgumentType.getString(ctx, "phase"),
                                                                class_2186.method_9315(ctx, "target")
                                                        ))))))
                        .then(class_2170.method_9247("objective")
                                .then(class_2170.method_9244("event", StringArgumentType.word())
                                        .then(class_2170.method_9244("objective", StringArgumentType.word())
                                                .then(class_2170.method_9244("value", BoolArgumentType.bool())
                                                        .then(class_2170.method_9244("target", class_2186.method_9305())
                                                                .executes(ctx -> setObjective(
                                                                        ctx.getSource(),
                                                                        StringArgumentType.getString(ctx, "event"),
                                                                        StringArgumentType.getString(ctx, "objective"),
                                                                        BoolArgumentType.getBool(ctx, "value"),
                                                                        class_2186.method_9315(ctx, "target")
                                                                )))))))
                        .then(class_2170.method_9247("flag")
                                .then(class_2170.method_9244("event", StringArgumentType.word())
                                        .then(class_2170.method_9244("flag", StringArgumentType.word())
                                                .then(class_2170.method_9244("value", BoolArgumentType.bool())
                                                        .then(class_2170.method_9244("target", class_2186.method_9305())
                                                                .executes(ctx -> setFlag(
                                                                        ctx.getSource(),
                                                                        StringArgumentType.getString(ctx, "event"),
                                                                        StringArgumentType.getString(ctx, "flag"),
                                                                        BoolArgumentType.getBool(ctx, "value"),
                                                                        class_2186.method_9315(ctx, "target")
                                                                )))))))
                        .then(class_2170.method_9247("counter")
                                .then(class_2170.method_9244("event", StringArgumentType.word())
                                        .then(class_2170.method_9244("counter", StringArgumentType.word())
                                                .then(class_2170.method_9244("value", IntegerArgumentType.integer())
                                                        .then(class_2170.method_9244("target", class_2186.method_9305())
                                                                .executes(ctx -> setCounter(
                                                                        ctx.getSource(),
                                                                        StringArgumentType.getString(ctx, "event"),
                                                                        StringArgumentType.getString(ctx, "counter"),
                                                                        IntegerArgumentType.getInteger(ctx, "value"),
                                                                        class_2186.method_9315(ctx, "target")
                                                                )))))))
                        .then(class_2170.method_9247("active")
                                .then(class_2170.method_9244("event", StringArgumentType.word())
                                        .then(class_2170.method_9244("value", BoolArgumentType.bool())
                                                .then(class_2170.method_9244("target", class_2186.method_9305())
                                                        .executes(ctx -> setActive(
                                                                ctx.getSource(),
                                                                StringArgumentType.getString(ctx, "event"),
                                                                BoolArgumentType.getBool(ctx, "value"),
                                                                class_2186.method_9315(ctx, "target")
                                                        ))))))
                        .then(class_2170.method_9247("completed")
                                .then(class_2170.method_9244("event", StringArgumentType.word())
                                        .then(class_2170.method_9244("value", BoolArgumentType.bool())
                                                .then(class_2170.method_9244("target", class_2186.method_9305())
                                                        .executes(ctx -> setCompleted(
                                                                ctx.getSource(),
                                                                StringArgumentType.getString(ctx, "event"),
                                                                BoolArgumentType.getBool(ctx, "value"),
                                                                class_2186.method_9315(ctx, "target")
                                                        ))))))));
    }

    /**
     * Sends two feedback lines with the broadcast flag false and returns 1, so running the bare
     * root counts as a success.
     */
    private static int sendUsage(class_2168 source) {
        source.method_9226(() -> class_2561.method_43470("Use /eventphase list, /eventphase schema <event>, /eventphase get <event> <target>, or /eventphase set ..."), false);
        source.method_9226(() -> class_2561.method_43470("Set commands: phase, objective, flag, counter, active, completed."), false);
        return 1;
    }

    private static int listEvents(class_2168 source) {
        // Printed in insertion order: vaaz_assault, worrying_reunion, skellaks_reward,
        // unholy_prison_intro.
        source.method_9226(() -> class_2561.method_43470("Supported events: " + String.join(", ", EVENTS.keySet())), false);
        return 1;
    }

    /**
     * Prints only the static metadata and reads no progress, so it needs no target. Phases are
     * shown with their indices because setPhase accepts either the number or the name.
     */
    private static int showEventSchema(class_2168 source, String rawEventName) {
        EventMetadata metadata = requireEvent(source, rawEventName);

        // requireEvent has already sent the error, so this only signals failure to the dispatcher.
        if (metadata == null) {
            return 0;
        }

        source.method_9226(() -> class_2561.method_43470("Event " + metadata.name() + " -> quest " + metadata.questId()), false);
        source.method_9226(() -> class_2561.method_43470("Phases: " + joinIndexed(metadata.phases())), false);
        source.method_9226(() -> class_2561.method_43470("Objectives: " + joinList(metadata.objectives())), false);
        source.method_9226(() -> class_2561.method_43470("Flags: " + joinList(metadata.flags())), false);
        source.method_9226(() -> class_2561.method_43470("Counters: " + joinList(metadata.counters())), false);
        return 1;
    }

    /**
     * Read-only view: it fetches the target's progress for the event's quest and prints active,
     * completed and phase, then each declared objective, flag and counter. Only the keys listed in
     * the event's metadata are queried and shown.
     */
    private static int showEventState(class_2168 source, String rawEventName, class_3222 target, boolean includeSchema) {
        EventMetadata metadata = requireEvent(source, rawEventName);

        if (metadata == null) {
            return 0;
        }

        // Fetched fresh on each call; nothing from the progress object is cached in this class.
        QuestProgress progress = QuestingAPI.getProgress(target, metadata.questId());
        source.method_9226(() -> class_2561.method_43470(
                "Event " + metadata.name() + " for " + target.method_5477().getString()
                        + ": active=" + progress.isActive()
                        + ", completed=" + progress.isCompleted()
                        + ", phase=" + formatPhase(metadata, progress.getPhase())
        ), false);
        // Objectives and flags share one formatter; the BooleanKind argument decides which getter
        // is asked for each key.
        source.method_9226(() -> class_2561.method_43470("Objectives: " + formatBooleans(progress, metadata.objectives(), BooleanKind.OBJECTIVE)), false);
        source.method_9226(() -> class_2561.method_43470("Flags: " + formatBooleans(progress, metadata.flags(), BooleanKind.FLAG)), false);
        source.method_9226(() -> class_2561.method_43470("Counters: " + formatCounters(progress, metadata.counters())), false);

        // The registered get branch passes false, so this line is written only when a caller
        // passes true.
        if (includeSchema) {
            source.method_9226(() -> class_2561.method_43470("Phase schema: " + joinIndexed(metadata.phases())), false);
        }

        return 1;
    }

    /**
     * Accepts a phase by index or by name. For vaaz_assault, "2" and "DEFEAT_AMAGUL" both resolve
     * to 2, while "6" or "-1" resolve to empty and the error lists the valid phases.
     */
    private static int setPhase(class_2168 source, String rawEventName, String rawPhase, class_3222 target) {
        EventMetadata metadata = requireEvent(source, rawEventName);

        if (metadata == null) {
            return 0;
        }

        OptionalInt parsedPhase = metadata.parsePhase(rawPhase);

        if (parsedPhase.isEmpty()) {
            source.method_9213(class_2561.method_43470("Unknown phase '" + rawPhase + "' for event " + metadata.name() + ". Valid phases: " + joinIndexed(metadata.phases())));
            return 0;
        }

        QuestProgress progress = QuestingAPI.getProgress(target, metadata.questId());
        // The change and the save() call happen only after both the event and the phase are
        // resolved, so a bad phase leaves the target's progress untouched.
        progress.setPhase(parsedPhase.getAsInt());
        progress.save();
        // The confirmation reuses formatPhase, so setting phase 2 on vaaz_assault reports "to 2
        // (defeat_amagul)."
        source.method_9226(() -> class_2561.method_43470(
                "Set " + metadata.name() + " phase for " + target.method_5477().getString()
                        + " to " + formatPhase(metadata, parsedPhase.getAsInt()) + "."
        ), false);
        return 1;
    }

    /**
     * requireObjective returns the lowercased key, so the stored key is the same whatever casing
     * was typed: "Kill_Cultists" is stored as kill_cultists.
     */
    private static int setObjective(class_2168 source, String rawEventName, String rawObjective, boolean value, class_3222 target) {
        EventMetadata metadata = requireEvent(source, rawEventName);

        if (metadata == null) {
            return 0;
        }

        String objective = metadata.requireObjective(source, rawObjective);

        // A null here means requireKey has already reported the unknown objective together with
        // the valid ones.
        if (objective == null) {
            return 0;
        }

        QuestProgress progress = QuestingAPI.getProgress(target, metadata.questId());
        progress.setObjectiveCompleted(objective, value);
        progress.save();
        source.method_9226(() -> class_2561.method_43470(
                "Set " + metadata.name() + " objective '" + objective + "' for "
                        + target.method_5477().getString() + " to " + value + "."
        ), false);
        return 1;
    }

    /**
     * Same order as setObjective. For an event whose flag list is empty, such as vaaz_assault,
     * every flag name is rejected and the error ends with "Valid flags: (none)".
     */
    private static int setFlag(class_2168 source, String rawEventName, String rawFlag, boolean value, class_3222 target) {
        EventMetadata metadata = requireEvent(source, rawEventName);

        if (metadata == null) {
            return 0;
        }

        String flag = metadata.requireFlag(source, rawFlag);

        if (flag == null) {
            return 0;
        }

        QuestProgress progress = QuestingAPI.getProgress(target, metadata.questId());
        progress.setFlag(flag, value);
        progress.save();
        source.method_9226(() -> class_2561.method_43470(
                "Set " + metadata.name() + " flag '" + flag + "' for "
                        + target.method_5477().getString() + " to " + value + "."
        ), false);
        return 1;
    }

    /**
     * Only the counter name is checked; IntegerArgumentType.integer() has no bounds, so any int,
     * negative values included, is passed straight to setCounter.
     */
    private static int setCounter(class_2168 source, String rawEventName, String rawCounter, int value, class_3222 target) {
        EventMetadata metadata = requireEvent(source, rawEventName);

        if (metadata == null) {
            return 0;
        }

        String counter = metadata.requireCounter(source, rawCounter);

        if (counter == null) {
            return 0;
        }

        QuestProgress progress = QuestingAPI.getProgress(target, metadata.questId());
        progress.setCounter(counter, value);
        progress.save();
        source.method_9226(() -> class_2561.method_43470(
                "Set " + metadata.name() + " counter '" + counter + "' for "
                        + target.method_5477().getString() + " to " + value + "."
        ), false);
        return 1;
    }

    /**
     * Needs no key lookup, so validating the event is the only check before the change and the
     * save() call.
     */
    private static int setActive(class_2168 source, String rawEventName, boolean value, class_3222 target) {
        EventMetadata metadata = requireEvent(source, rawEventName);

        if (metadata == null) {
            return 0;
        }

        QuestProgress progress = QuestingAPI.getProgress(target, metadata.questId());
        progress.setActive(value);
        progress.save();
        source.method_9226(() -> class_2561.method_43470(
                "Set " + metadata.name() + " active state for " + target.method_5477().getString()
                        + " to " + value + "."
        ), false);
        return 1;
    }

    /**
     * Sets the completed state by itself; this method does not touch the active state, the phase
     * or any objective.
     */
    private static int setCompleted(class_2168 source, String rawEventName, boolean value, class_3222 target) {
        EventMetadata metadata = requireEvent(source, rawEventName);

        if (metadata == null) {
            return 0;
        }

        QuestProgress progress = QuestingAPI.getProgress(target, metadata.questId());
        progress.setCompleted(value);
        progress.save();
        source.method_9226(() -> class_2561.method_43470(
                "Set " + metadata.name() + " completed state for " + target.method_5477().getString()
                        + " to " + value + "."
        ), false);
        return 1;
    }

    /**
     * Lookup is case-insensitive because the input is lowercased before the map lookup. The error
     * echoes the raw input as typed. Returns null as the failure signal, so every caller must
     * check for it before using the result.
     */
    private static EventMetadata requireEvent(class_2168 source, String rawEventName) {
        String eventName = normalizeKey(rawEventName);
        EventMetadata metadata = EVENTS.get(eventName);

        if (metadata != null) {
            return metadata;
        }

        source.method_9213(class_2561.method_43470("Unknown event '" + rawEventName + "'. Valid events: " + String.join(", ", EVENTS.keySet())));
        return null;
    }

    /**
     * Phases outside the schema, including negative stored values, print as a bare number. For
     * vaaz_assault, which has six phases, 2 prints "2 (defeat_amagul)" and 7 prints "7".
     */
    private static String formatPhase(EventMetadata metadata, int phase) {
        if (phase < 0 || phase >= metadata.phases().size()) {
            return Integer.toString(phase);
        }

        return phase + " (" + metadata.phases().get(phase) + ")";
    }

    /**
     * Output follows the key order in the metadata, for example "kill_cultists=true,
     * reach_throne_room=false"; an empty key list gives "(none)" rather than an empty string.
     */
    private static String formatBooleans(QuestProgress progress, List<String> keys, BooleanKind kind) {
        if (keys.isEmpty()) {
            return "(none)";
        }

        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < keys.size(); i++) {
            if (i > 0) {
                builder.append(", ");
            }

            String key = keys.get(i);
            // Any kind other than OBJECTIVE reads a flag, so a new enum constant would need its
            // own branch here.
            boolean value = kind == BooleanKind.OBJECTIVE ? progress.isObjectiveCompleted(key) : progress.getFlag(key);
            builder.append(key).append("=").append(value);
        }

        return builder.toString();
    }

    /**
     * Same layout as formatBooleans but with int values, for example "cultists_killed=12".
     */
    private static String formatCounters(QuestProgress progress, List<String> counters) {
        if (counters.isEmpty()) {
            return "(none)";
        }

        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < counters.size(); i++) {
            if (i > 0) {
                builder.append(", ");
            }

            String counter = counters.get(i);
            builder.append(counter).append("=").append(progress.getCounter(counter));
        }

        return builder.toString();
    }

    /**
     * Pairs each value with its zero-based index, which is the number setPhase accepts:
     * ["cutscene"] becomes "0=cutscene".
     */
    private static String joinIndexed(List<String> values) {
        if (values.isEmpty()) {
            return "(none)";
        }

        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < values.size(); i++) {
            if (i > 0) {
                builder.append(", ");
            }

            builder.append(i).append("=").append(values.get(i));
        }

        return builder.toString();
    }

    private static String joinList(List<String> values) {
        // Plain comma join that uses the same "(none)" placeholder as the other formatters.
        return values.isEmpty() ? "(none)" : String.join(", ", values);
    }

    private static String normalizeKey(String value) {
        return value.toLowerCase(Locale.ROOT);
    }

    /**
     * Each map key must equal its record's name, which is lowercase, since lookups lowercase the
     * input first. Every questId uses the namespace "prominent" with the event name as its path.
     * The position of a name in the phase list is the stored phase number.
     */
    private static Map<String, EventMetadata> createEventMetadata() {
        Map<String, EventMetadata> events = new LinkedHashMap<>();

        // Phases and objectives are separate lists: here four of the six phase names also appear
        // as objectives, and the counter list holds the only counter key.
        events.put("vaaz_assault", new EventMetadata(
                "vaaz_assault",
                new class_2960("prominent", "vaaz_assault"),
                List.of(
                        "kill_cultists",
                        "reach_throne_room",
                        "defeat_amagul",
                        "post_boss_transition",
                        "listen_to_plan",
                        "time_skip"
                ),
                List.of(
                        "kill_cultists",
                        "reach_throne_room",
                        "defeat_amagul",
                        "listen_to_plan"
                ),
                List.of(),
                List.of("cultists_killed")
        ));

        // Objective keys differ from the similar phase names, for example listen_skellak against
        // listen_to_skellak, so commands must use the exact string from the right list.
        events.put("worrying_reunion", new EventMetadata(
                "worrying_reunion",
                new class_2960("prominent", "worrying_reunion"),
                List.of(
                        "meet_skellak",
                        "listen_to_skellak",
                        "listen_completed",
                        "return_to_overworld"
                ),
                List.of(
                        "meet_skellak",
                        "listen_skellak",
                        "return_overworld"
                ),
                List.of("triggered"),
                List.of()
        ));

        events.put("skellaks_reward", new EventMetadata(
                "skellaks_reward",
                new class_2960("prominent", "skellaks_reward"),
                List.of(
                        "meet_skellak",
                        "listen_to_skellak",
                        "wait_after_dialogue_1",
                        "wait_after_dialogue_2",
                        "listen_completed",
                        "read_book"
                ),
                List.of(
                        "meet_skellak",
                        "listen_skellak",
                        "read_book",
                        "claim_molten_core"
                ),
                List.of("triggered"),
                List.of()
        ));

        // Only phase 0 exists, and the objective and counter lists are empty, so objective and
        // counter commands for this event always fail validation.
        events.put("unholy_prison_intro", new EventMetadata(
                "unholy_prison_intro",
                new class_2960("prominent", "unholy_prison_intro"),
                List.of("cutscene"),
                List.of(),
                List.of("met_him"),
                List.of()
        ));

        // Copying into a fresh LinkedHashMap keeps the insertion order, and the unmodifiable
        // wrapper makes put on EVENTS throw.
        return Collections.unmodifiableMap(new LinkedHashMap<>(events));
    }

    /**
     * Tells formatBooleans which progress getter to call for each key.
     */
    private enum BooleanKind {
        OBJECTIVE,
        FLAG
    }

    /**
     * Immutable description of one event. The order of phases is meaningful because an index is a
     * phase number; for the other lists the order only sets display order.
     */
    private record EventMetadata(
            String name,
            class_2960 questId,
            List<String> phases,
            List<String> objectives,
            List<String> flags,
            List<String> counters
    ) {
        /**
         * name and questId must be non-null. List.copyOf makes unmodifiable copies and throws
         * NullPointerException on a null list or null element, so a bad table entry fails while
         * EVENTS is being built.
         */
        private EventMetadata {
            Objects.requireNonNull(name, "name");
            Objects.requireNonNull(questId, "questId");
            phases = List.copyOf(phases);
            objectives = List.copyOf(objectives);
            flags = List.copyOf(flags);
            counters = List.copyOf(counters);
        }

        /**
         * Tries the input as an integer first and as a name only if parsing fails. "3" gives 3
         * when it is below the phase count, and "-1" parses as a number, so it gives empty without
         * any name search.
         */
        private OptionalInt parsePhase(String rawPhase) {
            try {
                int phase = Integer.parseInt(rawPhase);
                // An out-of-range number is rejected here and never falls through to the name
                // search.
                return phase >= 0 && phase < this.phases.size() ? OptionalInt.of(phase) : OptionalInt.empty();
            } catch (NumberFormatException ignored) {
                // Reached only for input that is not an integer; it is lowercased to match the
                // lowercase phase names.
                String normalized = EventPhaseCommand.normalizeKey(rawPhase);

                for (int i = 0; i < this.phases.size(); i++) {
                    // The first matching index wins, so if two phases shared a name the later one
                    // could be set only by number.
                    if (this.phases.get(i).equals(normalized)) {
                        return OptionalInt.of(i);
                    }
                }

                return OptionalInt.empty();
            }
        }

        /**
         * Passes this event's objective list and the word used in the error text.
         */
        private String requireObjective(class_2168 source, String rawObjective) {
            return requireKey(source, rawObjective, this.objectives, "objective");
        }

        private String requireFlag(class_2168 source, String rawFlag) {
            return requireKey(source, rawFlag, this.flags, "flag");
        }

        private String requireCounter(class_2168 source, String rawCounter) {
            return requireKey(source, rawCounter, this.counters, "counter");
        }

        /**
         * Returns the lowercased key on success, so callers store that form. On failure it sends
         * an error built from the kind word, for example "Unknown flag 'x' for event
         * worrying_reunion. Valid flags: triggered", and returns null. The plural in the message
         * is made by appending "s".
         */
        private String requireKey(class_2168 source, String rawKey, List<String> validKeys, String kind) {
            String normalized = EventPhaseCommand.normalizeKey(rawKey);

            if (validKeys.contains(normalized)) {
                return normalized;
            }

            source.method_9213(class_2561.method_43470("Unknown " + kind + " '" + rawKey + "' for event " + this.name + ". Valid " + kind + "s: " + EventPhaseCommand.joinList(validKeys)));
            return null;
        }
    }
}
