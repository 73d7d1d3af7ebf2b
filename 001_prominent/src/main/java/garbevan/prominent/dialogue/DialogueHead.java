package garbevan.prominent.dialogue;

import java.util.Objects;

import net.minecraft.class_2561;
import net.minecraft.class_2960;

/**
 * A speaker's portrait shown in front of their name in dialogue chat lines. The portrait is drawn
 * from {@code prominent:textures/icon/dialogue/heads/<name>.png} through a font glyph, the same
 * way the disposition badges are.
 */
public record DialogueHead(String name, char glyph) {
	public DialogueHead {
		Objects.requireNonNull(name, "name");
	}

	public class_2960 texture() {
		return new class_2960("prominent", "textures/icon/dialogue/heads/" + name + ".png");
	}

	public class_2561 chatText() {
		return class_2561.method_43470(String.valueOf(glyph));
	}
}
