/*
 * Describes who speaks a dialogue line: a name, a disposition that supplies a badge, an optional
 * head, and a message type. The static factories fix the disposition and start with
 * MessageType.STANDARD, and telepathic() derives a copy that keeps every other component and
 * switches only the type.
 */
package garbevan.prominent.dialogue;

import java.util.Objects;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2583;

import org.jetbrains.annotations.Nullable;

public record DialogueSpeaker(
	class_2561 name,
	Disposition disposition,
	@Nullable DialogueHead head,
	MessageType messageType
) {
	/**
	 * Head is the one component allowed to be null; the single-argument factories pass null for
	 * it.
	 */
	public DialogueSpeaker {
		Objects.requireNonNull(name, "name");
		Objects.requireNonNull(disposition, "disposition");
		Objects.requireNonNull(messageType, "messageType");
	}

	public static DialogueSpeaker ally(class_2561 name) {
		return ally(name, null);
	}

	public static DialogueSpeaker ally(class_2561 name, @Nullable DialogueHead head) {
		return new DialogueSpeaker(name, Disposition.ALLY, head, MessageType.STANDARD);
	}

	public static DialogueSpeaker neutral(class_2561 name) {
		return neutral(name, null);
	}

	public static DialogueSpeaker neutral(class_2561 name, @Nullable DialogueHead head) {
		return new DialogueSpeaker(name, Disposition.NEUTRAL, head, MessageType.STANDARD);
	}

	public static DialogueSpeaker enemy(class_2561 name) {
		return enemy(name, null);
	}

	public static DialogueSpeaker enemy(class_2561 name, @Nullable DialogueHead head) {
		return new DialogueSpeaker(name, Disposition.ENEMY, head, MessageType.STANDARD);
	}

	/**
	 * Returns a new record instead of changing this one, so a speaker shared by several lines
	 * keeps its standard type.
	 */
	public DialogueSpeaker telepathic() {
		return new DialogueSpeaker(name, disposition, head, MessageType.TELEPATHIC);
	}

	public @Nullable DialogueHead head() {
		return head;
	}

	public enum Disposition {
		ALLY('\uf19a'),
		NEUTRAL('\uf19b'),
		ENEMY('\uf19c');

		private final String badgeGlyph;

		Disposition(char badgeCodepoint) {
			this.badgeGlyph = String.valueOf(badgeCodepoint);
		}

		/**
		 * Builds a new class_2561 from the stored glyph on each call and applies CHAT_STYLE to it.
		 */
		public class_2561 badgeText() {
			return class_2561.method_43470(badgeGlyph).method_10862(CHAT_STYLE);
		}

		/**
		 * Declared after the constants, so it is initialised only once they exist; the enum
		 * constructor must not read it, and only badgeText does, at call time.
		 */
		private static final class_2583 CHAT_STYLE = class_2583.field_24360.method_10977(class_124.field_1068);
	}

	public enum MessageType {
		STANDARD(null),
		TELEPATHIC("dialogue.type.telepathically");

		private final @Nullable String translationKey;

		MessageType(@Nullable String translationKey) {
			this.translationKey = translationKey;
		}

		/**
		 * Null for STANDARD, which has no extra key; only TELEPATHIC supplies one.
		 */
		public @Nullable String translationKey() {
			return translationKey;
		}
	}
}
