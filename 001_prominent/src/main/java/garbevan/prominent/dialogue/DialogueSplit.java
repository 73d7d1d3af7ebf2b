/*
 * Pairs a message with the time, in seconds from the start of a timed dialogue, at which it
 * appears; the tick factories convert at 20 ticks per second, so ofTicks(30, m) starts at 1.5 s.
 */
package garbevan.prominent.dialogue;

import java.util.Objects;

import net.minecraft.class_2561;

public record DialogueSplit(double startSeconds, class_2561 message) {
	public DialogueSplit {
		// Zero is allowed and means the split shows at once; negative ticks already fail inside
		// ticksToSeconds.
		if (startSeconds < 0.0D) {
			throw new IllegalArgumentException("Dialogue split time cannot be negative");
		}

		Objects.requireNonNull(message, "message");
	}

	public static DialogueSplit ofTicks(int startTick, class_2561 message) {
		return ofSeconds(TimedDialogue.ticksToSeconds(startTick), message);
	}

	public static DialogueSplit ofSeconds(double startSeconds, class_2561 message) {
		return new DialogueSplit(startSeconds, message);
	}

	public static DialogueSplit translatableTicks(int startTick, String key, Object... args) {
		return ofTicks(startTick, class_2561.method_43469(key, args));
	}

	public static DialogueSplit translatableSeconds(double startSeconds, String key, Object... args) {
		return ofSeconds(startSeconds, class_2561.method_43469(key, args));
	}
}
