/*
 * Holds one spoken dialogue line: speaker, total duration, optional sound with position and
 * volume, an interrupt flag, and the timed splits. Instances come only from Builder, which checks
 * speaker, duration and volume as they are set; build() then sorts the splits by start time and
 * rejects any past the duration before calling the private constructor. Time is kept in seconds,
 * with tick helpers converting at 20 ticks per second.
 */
package garbevan.prominent.dialogue;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3414;

import org.jetbrains.annotations.Nullable;

public final class TimedDialogue {
	/**
	 * Tolerance so a split written at exactly the duration is not rejected through floating-point
	 * rounding.
	 */
	private static final double TIME_EPSILON = 1.0E-9D;

	private final DialogueSpeaker speaker;
	private final double durationSeconds;
	private final @Nullable class_3414 sound;
	private final @Nullable class_243 soundPos;
	private final float soundVolume;
	private final boolean interruptsActiveDialogue;
	private final List<DialogueSplit> splits;

	private TimedDialogue(
		DialogueSpeaker speaker,
		double durationSeconds,
		@Nullable class_3414 sound,
		@Nullable class_243 soundPos,
		float soundVolume,
		boolean interruptsActiveDialogue,
		List<DialogueSplit> splits
	) {
		this.speaker = speaker;
		this.durationSeconds = durationSeconds;
		this.sound = sound;
		this.soundPos = soundPos;
		this.soundVolume = soundVolume;
		this.interruptsActiveDialogue = interruptsActiveDialogue;
		// Copied into an unmodifiable list, so splits() can hand it out directly without callers
		// altering it.
		this.splits = List.copyOf(splits);
	}

	public static Builder builder(DialogueSpeaker speaker, int durationTicks) {
		return new Builder(speaker, ticksToSeconds(durationTicks));
	}

	public static Builder builderSeconds(DialogueSpeaker speaker, double durationSeconds) {
		return new Builder(speaker, durationSeconds);
	}

	public static int secondsToTicks(double seconds) {
		if (seconds < 0.0D) {
			throw new IllegalArgumentException("Dialogue duration cannot be negative");
		}

		// Rounds to the nearest tick, so 5.35 s gives 107 ticks and 8.3 s gives 166.
		return (int) Math.round(seconds * 20.0D);
	}

	public static double ticksToSeconds(int ticks) {
		if (ticks < 0) {
			throw new IllegalArgumentException("Dialogue ticks cannot be negative");
		}

		// For example, 30 ticks gives 1.5 s.
		return ticks / 20.0D;
	}

	public DialogueSpeaker speaker() {
		return speaker;
	}

	public double durationSeconds() {
		return durationSeconds;
	}

	/**
	 * Derived on each call from the seconds value, so a 9.5 s duration reports 190 ticks.
	 */
	public int durationTicks() {
		return secondsToTicks(durationSeconds);
	}

	public @Nullable class_3414 sound() {
		return sound;
	}

	public @Nullable class_243 soundPos() {
		return soundPos;
	}

	public float soundVolume() {
		return soundVolume;
	}

	public List<DialogueSplit> splits() {
		return splits;
	}

	public boolean interruptsActiveDialogue() {
		return interruptsActiveDialogue;
	}

	public static final class Builder {
		private final DialogueSpeaker speaker;
		private final double durationSeconds;
		private @Nullable class_3414 sound;
		private @Nullable class_243 soundPos;
		private float soundVolume = 1.0F;
		private boolean interruptsActiveDialogue;
		private final List<DialogueSplit> splits = new ArrayList<>();

		private Builder(DialogueSpeaker speaker, double durationSeconds) {
			this.speaker = Objects.requireNonNull(speaker, "speaker");
			// Zero is rejected as well as negatives, so every dialogue lasts some positive time.
			if (durationSeconds <= 0.0D) {
				throw new IllegalArgumentException("Timed dialogue duration must be positive");
			}

			this.durationSeconds = durationSeconds;
		}

		public Builder sound(@Nullable class_3414 sound) {
			// Also clears any earlier position, so a sound set this way has none.
			return sound(sound, null);
		}

		public Builder sound(@Nullable class_3414 sound, @Nullable class_243 soundPos) {
			this.sound = sound;
			this.soundPos = soundPos;
			return this;
		}

		public Builder volume(float volume) {
			if (volume < 0.0F) {
				throw new IllegalArgumentException("Dialogue sound volume cannot be negative");
			}

			this.soundVolume = volume;
			return this;
		}

		public Builder interrupting() {
			this.interruptsActiveDialogue = true;
			return this;
		}

		/**
		 * Both start overloads add a split at time 0 and can be combined with further splits.
		 */
		public Builder start(class_2561 message) {
			return splitTicks(0, message);
		}

		public Builder start(String key, Object... args) {
			return splitTicks(0, class_2561.method_43469(key, args));
		}

		public Builder split(DialogueSplit split) {
			splits.add(Objects.requireNonNull(split, "split"));
			return this;
		}

		public Builder splitTicks(int startTick, class_2561 message) {
			return split(DialogueSplit.ofTicks(startTick, message));
		}

		public Builder splitTicks(int startTick, String key, Object... args) {
			return splitTicks(startTick, class_2561.method_43469(key, args));
		}

		public Builder splitSeconds(double startSeconds, class_2561 message) {
			return split(DialogueSplit.ofSeconds(startSeconds, message));
		}

		public Builder splitSeconds(double startSeconds, String key, Object... args) {
			return splitSeconds(startSeconds, class_2561.method_43469(key, args));
		}

		public TimedDialogue build() {
			// A dialogue with a sound but no message is refused here, not when the builder is
			// created.
			if (splits.isEmpty()) {
				throw new IllegalStateException("Timed dialogue requires at least one split");
			}

			List<DialogueSplit> orderedSplits = new ArrayList<>(splits);
			// List sorting is stable, so splits with equal start times keep the order they were
			// added in.
			orderedSplits.sort(Comparator.comparingDouble(DialogueSplit::startSeconds));

			for (DialogueSplit split : orderedSplits) {
				// With a 9.5 s duration, a split at 9.5 passes and one at 9.6 throws; splits are
				// not compared with each other, so duplicate times are kept.
				if (split.startSeconds() > durationSeconds + TIME_EPSILON) {
					throw new IllegalStateException(
						"Dialogue split at " + split.startSeconds()
							+ "s exceeds duration " + durationSeconds + "s"
					);
				}
			}

			return new TimedDialogue(
				speaker, durationSeconds, sound, soundPos, soundVolume,
				interruptsActiveDialogue, orderedSplits
			);
		}
	}
}
