package garbevan.prominent.dialogue;

import java.util.Objects;

import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3414;

import org.jetbrains.annotations.Nullable;

/**
 * One line of dialogue sent at once: its text and, optionally, the voice clip played with it (at a
 * position, or else at the player) and whether it cuts off the clip still playing.
 */
public final class DialogueLine {
	private final class_2561 text;
	private final @Nullable class_3414 sound;
	private final @Nullable class_243 soundPos;
	private final float volume;
	private final boolean interrupting;

	private DialogueLine(class_2561 text, @Nullable class_3414 sound, @Nullable class_243 soundPos, float volume, boolean interrupting) {
		this.text = Objects.requireNonNull(text, "text");
		this.sound = sound;
		this.soundPos = soundPos;
		this.volume = volume;
		this.interrupting = interrupting;
	}

	public static DialogueLine translatable(String key) {
		return new DialogueLine(class_2561.method_43471(key), null, null, 1.0F, false);
	}

	public DialogueLine withSound(class_3414 sound) {
		return new DialogueLine(text, sound, soundPos, volume, interrupting);
	}

	public DialogueLine withSound(class_3414 sound, class_243 soundPos) {
		return new DialogueLine(text, sound, soundPos, volume, interrupting);
	}

	public DialogueLine withSound(class_3414 sound, class_243 soundPos, float volume) {
		return new DialogueLine(text, sound, soundPos, volume, interrupting);
	}

	public DialogueLine interrupting() {
		return new DialogueLine(text, sound, soundPos, volume, true);
	}

	public class_2561 text() {
		return text;
	}

	public @Nullable class_3414 sound() {
		return sound;
	}

	public @Nullable class_243 soundPos() {
		return soundPos;
	}

	public float volume() {
		return volume;
	}

	public boolean isInterrupting() {
		return interrupting;
	}
}
