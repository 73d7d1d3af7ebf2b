/*
 * Holds the fixed scripts for four conversations as lists of lines and turns a requested line into
 * a TimedDialogue. Callers pick a conversation and a zero-based index, using the matching count
 * method to know how many lines exist. build then pairs the line with a freshly made speaker, the
 * shared volume and the interrupting flag, and adds each split through the builder, whose duration
 * and split-time checks run only at that point.
 */
package garbevan.prominent.dialogue;

import garbevan.necronomicon.api.text.TextAPI;
import garbevan.prominent.registry.SoundRegistry;

import java.util.List;

import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3414;

import org.jetbrains.annotations.Nullable;

/**
 * Dialogue scripts for the Primordial Forge quest: each line's sound, duration and split timing,
 * looked up by index.
 */
public final class PrimordialForgeDialogues {

    /** S'kellak name gradient endpoints. */
    private static final int SKELLAK_NAME_GRADIENT_START = 0xF76D16;
    private static final int SKELLAK_NAME_GRADIENT_END = 0x413E61;

    /** Voice volume used for every dialogue line in this file. */
    private static final float DIALOGUE_VOLUME = 1.5F;

    /**
     * Each entry gives sound, total duration in seconds, then one or two pairs of split start and
     * translation key; the numbered markers are one-based, so index 0 returns the line marked 1.
     */
    private static final List<Line> SKELLAK_INTRO = List.of(
        /*  1 */ line(SoundRegistry.PRIMORDIAL_FORGE_SKELLAK_1, 5.0, 0.1,
            "dialogue.primordial_forge.skellak.1"),
        /*  2 */ line(SoundRegistry.PRIMORDIAL_FORGE_SKELLAK_2, 9.5, 0.3,
            "dialogue.primordial_forge.skellak.2_1",
            5.7, "dialogue.primordial_forge.skellak.2_2")
    );

    private static final List<Line> MIRGAFF_MEETING = List.of(
        /*  1 */ line(SoundRegistry.MIRGAFF_MEETING_1, 10.0, 0.4,
            "dialogue.primordial_forge.meeting_mirgaff.1_1",
            6.5, "dialogue.primordial_forge.meeting_mirgaff.1_2"),
        /*  2 */ line(SoundRegistry.MIRGAFF_MEETING_2, 8.3, 0.0,
            "dialogue.primordial_forge.meeting_mirgaff.2_1",
            2.5, "dialogue.primordial_forge.meeting_mirgaff.2_2"),
        /*  3 */ line(SoundRegistry.MIRGAFF_MEETING_3, 11.0, 0.3,
            "dialogue.primordial_forge.meeting_mirgaff.3_1",
            5.8, "dialogue.primordial_forge.meeting_mirgaff.3_2"),
        /*  4 */ line(SoundRegistry.MIRGAFF_MEETING_4, 9.6, 0.55,
            "dialogue.primordial_forge.meeting_mirgaff.4_1",
            5.35, "dialogue.primordial_forge.meeting_mirgaff.4_2"),
        /*  5 */ line(SoundRegistry.MIRGAFF_MEETING_5, 12.0, 0.3,
            "dialogue.primordial_forge.meeting_mirgaff.5_1",
            6.9, "dialogue.primordial_forge.meeting_mirgaff.5_2"),
        /*  6 */ line(SoundRegistry.MIRGAFF_MEETING_6, 8.0, 0.7,
            "dialogue.primordial_forge.meeting_mirgaff.6_1"),
        /*  7 */ line(SoundRegistry.MIRGAFF_MEETING_7, 7.0, 0.0,
            "dialogue.primordial_forge.meeting_mirgaff.7_1")
    );

    private static final List<Line> MIRGAFF_PREPARING = List.of(
        /*  1 */ line(SoundRegistry.MIRGAFF_PREPARING_1, 7.0, 0.5,
            "dialogue.primordial_forge.mirgaff_preparing.1_1"),
        /*  2 */ line(SoundRegistry.MIRGAFF_PREPARING_2, 7.5, 0.45,
            "dialogue.primordial_forge.mirgaff_preparing.2_1"),
        /*  3 */ line(SoundRegistry.MIRGAFF_PREPARING_3, 8.8, 0.25,
            "dialogue.primordial_forge.mirgaff_preparing.3_1",
            2.9, "dialogue.primordial_forge.mirgaff_preparing.3_2")
    );

    private static final List<Line> MIRGAFF_FINISHED = List.of(
        /*  1 */ line(SoundRegistry.MIRGAFF_FINISHED_1, 6.7, 0.5,
            "dialogue.primordial_forge.mirgaff_finished.1_1")
    );

    private PrimordialForgeDialogues() {
    }

    /**
     * Creates a new speaker on every call; the name string goes through class_2561.method_43470
     * and then TextAPI's static gradient between the two constants, with the S'kellak head.
     */
    public static DialogueSpeaker skellakSpeaker() {
        return DialogueSpeaker.ally(
            TextAPI.Styles.getStaticGradient(class_2561.method_43470("S'kellak"),
                SKELLAK_NAME_GRADIENT_START, SKELLAK_NAME_GRADIENT_END),
            DialogueHeads.SKELLAK
        );
    }

    public static DialogueSpeaker mirgaffSpeaker() {
        return DialogueSpeaker.ally(class_2561.method_43470("Mirgaff"), DialogueHeads.MIRGAFF);
    }

    /**
     * Valid indices run from 0 to the count minus one, for example 0 to 6 for the meeting.
     */
    public static int skellakIntroCount() {
        return SKELLAK_INTRO.size();
    }

    public static int mirgaffMeetingCount() {
        return MIRGAFF_MEETING.size();
    }

    public static int mirgaffPreparingCount() {
        return MIRGAFF_PREPARING.size();
    }

    public static int mirgaffFinishedCount() {
        return MIRGAFF_FINISHED.size();
    }

    /**
     * An index outside the list throws IndexOutOfBoundsException from List.get; soundPos may be
     * null and is handed to the builder unchanged.
     */
    public static TimedDialogue skellakIntro(int index, @Nullable class_243 soundPos) {
        return build(skellakSpeaker(), SKELLAK_INTRO.get(index), soundPos);
    }

    public static TimedDialogue mirgaffMeeting(int index, @Nullable class_243 soundPos) {
        return build(mirgaffSpeaker(), MIRGAFF_MEETING.get(index), soundPos);
    }

    public static TimedDialogue mirgaffPreparing(int index, @Nullable class_243 soundPos) {
        return build(mirgaffSpeaker(), MIRGAFF_PREPARING.get(index), soundPos);
    }

    public static TimedDialogue mirgaffFinished(int index, @Nullable class_243 soundPos) {
        return build(mirgaffSpeaker(), MIRGAFF_FINISHED.get(index), soundPos);
    }

    /**
     * Every line is marked interrupting and uses DIALOGUE_VOLUME; splits are added in list order,
     * but the builder sorts them by start time anyway.
     */
    private static TimedDialogue build(DialogueSpeaker speaker, Line line, @Nullable class_243 soundPos) {
        TimedDialogue.Builder builder = TimedDialogue.builderSeconds(speaker, line.durationSeconds())
            .sound(line.sound(), soundPos)
            .volume(DIALOGUE_VOLUME)
            .interrupting();

        for (Split split : line.splits()) {
            // Keys are passed with no arguments, so each split's message is built from the key
            // alone.
            builder.splitSeconds(split.startSeconds(), split.key());
        }

        return builder.build();
    }

    /**
     * The single split starts at startSeconds, for example 0.7 s into the 8.0 s sixth meeting
     * line.
     */
    private static Line line(class_3414 sound, double durationSeconds, double startSeconds, String key) {
        return new Line(sound, durationSeconds, List.of(new Split(startSeconds, key)));
    }

    /**
     * The second key starts at secondStart; S'kellak's second line shows key 2_1 from 0.3 s and
     * 2_2 from 5.7 s of its 9.5 s.
     */
    private static Line line(class_3414 sound, double durationSeconds, double firstStart, String firstKey,
        double secondStart, String secondKey) {
        return new Line(sound, durationSeconds, List.of(
            new Split(firstStart, firstKey),
            new Split(secondStart, secondKey)
        ));
    }

    /**
     * Holds the key rather than a built message, so messages are created fresh each time build
     * runs.
     */
    private record Split(double startSeconds, String key) {
    }

    private record Line(class_3414 sound, double durationSeconds, List<Split> splits) {
    }
}
