// Stand-in for Minecraft's MutableText (class_5250): only what this project calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

public class class_5250 implements class_2561 {
    private final class_7417 content;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.field_24360;

    public class_5250(class_7417 content) {
        this.content = content;
    }

    @Override public class_7417 method_10851() { return content; }
    @Override public List<class_2561> method_10855() { return siblings; }
    @Override public class_2583 method_10866() { return style; }

    public class_5250 method_10852(class_2561 text) { siblings.add(text); return this; }  // append
    public class_5250 method_10862(class_2583 style) { this.style = style; return this; }  // setStyle
    public class_5250 method_27692(class_124 formatting) { style = style.withFormatting(formatting); return this; }  // formatted
    public class_5250 method_27693(String text) { return method_10852(class_2561.method_43470(text)); }  // append
    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) { style = styleUpdater.apply(style); return this; }  // styled
    public class_5250 method_27696(class_2583 parent) { style = style.withParent(parent); return this; }  // fillStyle

    @Override public String toString() { return getString(); }

    /** Plain literal content. */
    record Literal(String text) implements class_7417 {
        @Override public String asString() { return text; }
    }
}
