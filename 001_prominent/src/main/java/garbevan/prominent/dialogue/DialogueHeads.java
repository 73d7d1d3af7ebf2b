package garbevan.prominent.dialogue;

/** The portraits of the speakers who have one. */
public final class DialogueHeads {
	public static final DialogueHead SKELLAK = new DialogueHead("skellak", '\uf19d');
	public static final DialogueHead MIRGAFF = new DialogueHead("mirgaff", '\uf19e');
	public static final DialogueHead RADIN = new DialogueHead("radin", '\uf19f');
	public static final DialogueHead GUMAS = new DialogueHead("gumas", '\uf1a0');
	public static final DialogueHead HASTUR = new DialogueHead("hastur", '\uf1a1');

	private DialogueHeads() {
	}
}
