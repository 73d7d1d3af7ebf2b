// Stand-in for Minecraft's Style (class_2583): only what this project calls.
package net.minecraft;

public class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null, null, null, null, null, null, null, null);  // EMPTY

    final class_5251 color;
    final Boolean bold, italic, underlined, strikethrough, obfuscated;
    final class_2558 clickEvent;
    final class_2960 font;

    private class_2583(class_5251 color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough, Boolean obfuscated, class_2558 clickEvent, class_2960 font) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
        this.clickEvent = clickEvent;
        this.font = font;
    }

    public class_5251 getColor() { return color; }
    public class_2583 method_10958(class_2558 e) { return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, e, font); }  // withClickEvent
    public boolean method_10966() { return italic == Boolean.TRUE; }  // isItalic
    public boolean method_10967() { return this == field_24360 || color == null && bold == null && italic == null && underlined == null && strikethrough == null && obfuscated == null && clickEvent == null && font == null; }  // isEmpty
    public class_2583 method_10977(class_124 f) { return f == null ? this : withFormatting(f); }  // withColor
    public class_2583 method_10978(Boolean v) { return new class_2583(color, bold, v, underlined, strikethrough, obfuscated, clickEvent, font); }  // withItalic
    public class_2583 method_10982(Boolean v) { return new class_2583(color, v, italic, underlined, strikethrough, obfuscated, clickEvent, font); }  // withBold
    public class_2583 method_27703(class_5251 c) { return new class_2583(c, bold, italic, underlined, strikethrough, obfuscated, clickEvent, font); }  // withColor
    public class_2583 method_27704(class_2960 f) { return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, f); }  // withFont
    public class_2583 method_30938(Boolean v) { return new class_2583(color, bold, italic, v, strikethrough, obfuscated, clickEvent, font); }  // withUnderline
    public class_2583 method_36139(int rgb) { return method_27703(class_5251.method_27717(rgb)); }  // withColor
    public class_2583 method_36140(Boolean v) { return new class_2583(color, bold, italic, underlined, v, obfuscated, clickEvent, font); }  // withStrikethrough
    public class_2583 method_36141(Boolean v) { return new class_2583(color, bold, italic, underlined, strikethrough, v, clickEvent, font); }  // withObfuscated

    class_2583 withFormatting(class_124 f) {
        return switch (f) {
            case field_1051 -> method_36141(true);
            case field_1067 -> method_10982(true);
            case field_1056 -> method_10978(true);
            default -> method_27703(class_5251.method_27717(f.color));
        };
    }

    /** This style with the unset parts taken from {@code parent}. */
    class_2583 withParent(class_2583 parent) {
        return new class_2583(color != null ? color : parent.color, bold != null ? bold : parent.bold, italic != null ? italic : parent.italic,
                underlined != null ? underlined : parent.underlined, strikethrough != null ? strikethrough : parent.strikethrough,
                obfuscated != null ? obfuscated : parent.obfuscated, clickEvent != null ? clickEvent : parent.clickEvent, font != null ? font : parent.font);
    }
}
