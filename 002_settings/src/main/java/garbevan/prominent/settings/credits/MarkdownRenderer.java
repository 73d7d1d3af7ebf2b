/*
 * Converts one line of lightweight markdown into a styled text component. tokenize walks the
 * string left to right and asks tryMatchAny whether any rule matches exactly at the current
 * position. A match becomes a styled segment and the scan jumps past it; otherwise the character
 * joins a running plain-text buffer. toComponent maps each segment type to a style, and render
 * appends the results to one empty root component. Markup does not nest, because a segment's inner
 * text is never scanned again.
 */
package garbevan.prominent.settings.credits;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_124;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5250;

public class MarkdownRenderer {

    /**
     * start and end are match offsets into the source; plain segments use -1, since only type and
     * content are read once tokenizing is done.
     */
    private record Segment(int start, int end, SegmentType type, String content, String url) {
        Segment(int start, int end, SegmentType type, String content) {
            this(start, end, type, content, null);
        }

        static Segment plain(String text) {
            return new Segment(-1, -1, SegmentType.PLAIN, text, null);
        }
    }

    private enum SegmentType {
        PLAIN, BOLD, ITALIC, CODE, LINK
    }

    private record PatternRule(Pattern pattern, Function<Matcher, Segment> factory) {}

    /**
     * Rule order settles which rule wins at a position: the link rule runs first, so "[**a**](u)"
     * renders as a link whose text is the literal **a**.
     */
    private static final List<PatternRule> RULES = List.of(
            new PatternRule(Pattern.compile("\\[(.+?)\\]\\((.+?)\\)"),
                    m -> new Segment(m.start(), m.end(), SegmentType.LINK, m.group(1), m.group(2))),
            new PatternRule(Pattern.compile("\\*\\*(.+?)\\*\\*"),
                    m -> new Segment(m.start(), m.end(), SegmentType.BOLD, m.group(1))),
            new PatternRule(Pattern.compile("(?<!\\*)\\*([^*]+)\\*(?!\\*)"),
                    m -> new Segment(m.start(), m.end(), SegmentType.ITALIC, m.group(1))),
            new PatternRule(Pattern.compile("`(.+?)`"),
                    m -> new Segment(m.start(), m.end(), SegmentType.CODE, m.group(1)))
    );

    public static class_2561 render(String markdown) {
        if (markdown == null || markdown.isEmpty()) return class_2561.method_43473();

        List<Segment> segments = tokenize(markdown);
        class_5250 result = class_2561.method_43470("");
        for (Segment seg : segments) {
            result.method_10852(toComponent(seg));
        }
        return result;
    }

    private static List<Segment> tokenize(String text) {
        List<Segment> segments = new ArrayList<>();
        int pos = 0;
        StringBuilder plainAccumulator = new StringBuilder();

        while (pos < text.length()) {
            Segment seg = tryMatchAny(text, pos);
            if (seg != null) {
                // Pending plain text is flushed first so that segments keep their source order.
                if (plainAccumulator.length() > 0) {
                    segments.add(Segment.plain(plainAccumulator.toString()));
                    plainAccumulator.setLength(0);
                }
                if (seg.start > pos) {
                    segments.add(Segment.plain(text.substring(pos, seg.start)));
                }
                segments.add(seg);
                pos = seg.end;
            } else {
                // Characters that start no match, including stray asterisks or brackets, pass
                // through literally.
                plainAccumulator.append(text.charAt(pos));
                pos++;
            }
        }

        if (plainAccumulator.length() > 0) {
            segments.add(Segment.plain(plainAccumulator.toString()));
        }

        return segments;
    }

    private static Segment tryMatchAny(String text, int pos) {
        for (PatternRule rule : RULES) {
            Matcher m = rule.pattern().matcher(text);
            // find(pos) may locate a later match; requiring start == pos keeps only markup that
            // begins right here, so at position 0 of "a **b**" no rule applies and 'a' is
            // accumulated.
            if (m.find(pos) && m.start() == pos) {
                return rule.factory().apply(m);
            }
        }
        return null;
    }

    private static class_2561 toComponent(Segment seg) {
        return switch (seg.type()) {
            case PLAIN -> class_2561.method_43470(seg.content());
            case BOLD -> class_2561.method_43470(seg.content()).method_27692(class_124.field_1067);
            case ITALIC -> class_2561.method_43470(seg.content()).method_27692(class_124.field_1056);
            case CODE -> class_2561.method_43470(seg.content())
                    .method_27696(class_2583.field_24360.method_10977(class_124.field_1063));
            // Besides its text style, a link gets a click event that carries the captured url.
            case LINK -> class_2561.method_43470(seg.content())
                    .method_27696(class_2583.field_24360.method_10977(class_124.field_1078).method_30938(true)
                            .method_10958(new class_2558(class_2558.class_2559.field_11749, seg.url())));
        };
    }
}
