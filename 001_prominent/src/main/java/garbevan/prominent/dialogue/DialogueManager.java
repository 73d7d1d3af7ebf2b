package garbevan.prominent.dialogue;

import garbevan.prominent.api.questing.QuestProgress;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2767;
import net.minecraft.class_2770;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_5250;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

/**
 * Sends dialogue to players as chat lines and plays the voice clips with them. Quest scripts keep
 * their place in a dialogue through {@link SequenceState} and {@link TimedDialogueState}, which
 * live in the quest's {@link QuestProgress} so they are saved with it.
 */
public final class DialogueManager {
	private static final class_3419 VOICE_CATEGORY = class_3419.field_15246;

	/** The voice clip last started for each player, so that an interrupting line can stop it. */
	private static final Map<UUID, class_3414> PLAYING = new HashMap<>();

	private DialogueManager() {
	}

	/** Shows one line to the player and plays its sound; an interrupting line first stops the current clip. */
	public static void send(class_3222 player, DialogueSpeaker speaker, DialogueLine line) {
		if (line.isInterrupting()) {
			interrupt(player);
		}
		if (line.sound() != null) {
			playSound(player, line.sound(), line.soundPos(), line.volume());
		}
		sendText(player, speaker, line.text());
	}

	/** Stops the voice clip playing for the player, if any. */
	public static void interrupt(class_3222 player) {
		class_3414 playing = PLAYING.remove(player.method_5667());
		if (playing != null) {
			player.field_13987.method_14364(new class_2770(playing.method_14833(), VOICE_CATEGORY));
		}
	}

	public static SequenceState sequence(QuestProgress progress, String key) {
		return new SequenceState(progress, key);
	}

	public static TimedDialogueState timedDialogue(QuestProgress progress, String key) {
		return new TimedDialogueState(progress, key);
	}

	/**
	 * Plays one tick of a timed dialogue. The first tick interrupts the current clip when the
	 * dialogue asks for it and starts the sound; each split is sent once its start time is reached.
	 * Returns true once the whole duration has passed.
	 */
	public static boolean tickTimedDialogue(class_3222 player, TimedDialogueState state, TimedDialogue dialogue) {
		int elapsed = state.getElapsedTicks();
		if (elapsed >= dialogue.durationTicks()) {
			return true;
		}

		if (elapsed == 0) {
			if (dialogue.interruptsActiveDialogue()) {
				interrupt(player);
			}
			if (dialogue.sound() != null) {
				playSound(player, dialogue.sound(), dialogue.soundPos(), dialogue.soundVolume());
			}
		}

		List<DialogueSplit> splits = dialogue.splits();
		int sent = state.getSentSplits();
		while (sent < splits.size() && TimedDialogue.secondsToTicks(splits.get(sent).startSeconds()) <= elapsed) {
			sendText(player, dialogue.speaker(), splits.get(sent).message());
			sent++;
		}
		state.setSentSplits(sent);

		elapsed++;
		state.setElapsedTicks(elapsed);
		return elapsed >= dialogue.durationTicks();
	}

	private static void playSound(class_3222 player, class_3414 sound, @Nullable class_243 soundPos, float volume) {
		class_243 pos = soundPos != null ? soundPos : player.method_19538();
		PLAYING.put(player.method_5667(), sound);
		player.field_13987.method_14364(new class_2767(
			class_7923.field_41172.method_47983(sound),
			VOICE_CATEGORY,
			pos.field_1352, pos.field_1351, pos.field_1350,
			volume, 1.0F,
			player.method_6051().method_43055()
		));
	}

	/** Badge, portrait, name, "telepathically" for telepathic speakers, then the text. */
	private static void sendText(class_3222 player, DialogueSpeaker speaker, class_2561 text) {
		class_5250 message = class_2561.method_43473()
			.method_10852(speaker.disposition().badgeText())
			.method_27693(" ");
		if (speaker.head() != null) {
			message.method_10852(speaker.head().chatText()).method_27693(" ");
		}
		message.method_10852(speaker.name());
		String typeKey = speaker.messageType().translationKey();
		if (typeKey != null) {
			message.method_27693(" ").method_10852(class_2561.method_43471(typeKey));
		}
		message.method_27693(": ").method_10852(text);
		player.method_7353(message, false);
	}

	/** A scripted sequence's step, delay countdown and reminder countdown, kept in the quest progress. */
	public static final class SequenceState {
		private final QuestProgress progress;
		private final String key;

		private SequenceState(QuestProgress progress, String key) {
			this.progress = progress;
			this.key = key;
		}

		public int getStep() {
			return progress.getSequenceStep(key);
		}

		public void setStep(int step) {
			progress.setSequenceStep(key, step);
		}

		public int getDelay() {
			return progress.getSequenceDelay(key);
		}

		public void setDelay(int delay) {
			progress.setSequenceDelay(key, delay);
		}

		/** Counts the delay down by one and returns what is left; it stays at 0 once there. */
		public int tickDelay() {
			int delay = getDelay();
			if (delay > 0) {
				delay--;
				setDelay(delay);
			}
			return delay;
		}

		public void setReminder(int reminder) {
			progress.setSequenceReminder(key, reminder);
		}

		/** Counts the reminder down by one and returns what is left; it stays at 0 once there. */
		public int tickReminder() {
			int reminder = progress.getSequenceReminder(key);
			if (reminder > 0) {
				reminder--;
				setReminder(reminder);
			}
			return reminder;
		}
	}

	/**
	 * How far a timed dialogue has played: the ticks elapsed and the splits sent, kept under
	 * {@code sequences/<key>} of the quest progress (cleared with {@code progress.clearSequence(key)}).
	 */
	public static final class TimedDialogueState {
		private final QuestProgress progress;
		private final String key;

		private TimedDialogueState(QuestProgress progress, String key) {
			this.progress = progress;
			this.key = key;
		}

		int getElapsedTicks() {
			return progress.getSequenceStep(key);
		}

		void setElapsedTicks(int ticks) {
			progress.setSequenceStep(key, ticks);
		}

		int getSentSplits() {
			return progress.getSequenceDelay(key);
		}

		void setSentSplits(int sent) {
			if (sent != getSentSplits()) {
				progress.setSequenceDelay(key, sent);
			}
		}
	}
}
