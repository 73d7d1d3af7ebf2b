package garbevan.prominent.dialogue;

import garbevan.necronomicon.api.text.TextAPI;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5250;
import net.minecraft.class_746;

import org.jetbrains.annotations.Nullable;

/**
 * Client-side dialogue shown from the dialogue packet: the line in chat, led by the speaker's name
 * when there is one, and the subtitle over the hotbar, both in the line's colour. The seconds the
 * packet names are how long the hotbar keeps the subtitle, which the game's own fade decides here.
 */
public final class Dialogue {
	private static final int SKELLAK_NAME_GRADIENT_START = 0xF76D16;
	private static final int SKELLAK_NAME_GRADIENT_END = 0x413E61;

	private final @Nullable class_2561 speakerName;
	private final String text;
	private final String sub;
	private final int color;

	private Dialogue(@Nullable class_2561 speakerName, String text, String sub, int color) {
		this.speakerName = speakerName;
		this.text = text;
		this.sub = sub;
		this.color = color;
	}

	public static Dialogue getSkellakDialogue(String text, String sub, float seconds, int color) {
		class_2561 name = TextAPI.Styles.getStaticGradient(class_2561.method_43470("S'kellak"),
			SKELLAK_NAME_GRADIENT_START, SKELLAK_NAME_GRADIENT_END);
		return new Dialogue(name, text, sub, color);
	}

	public static Dialogue getGenericDialogue(String text, String sub, float seconds, int color) {
		return new Dialogue(null, text, sub, color);
	}

	public void sendLocal(class_746 player) {
		class_2583 style = class_2583.field_24360.method_36139(color);
		class_5250 line = class_2561.method_43473();
		if (speakerName != null) {
			line.method_10852(speakerName).method_27693(": ");
		}
		line.method_10852(class_2561.method_43470(text).method_10862(style));
		player.method_7353(line, false);
		if (!sub.isEmpty()) {
			player.method_7353(class_2561.method_43470(sub).method_10862(style), true);
		}
	}
}
