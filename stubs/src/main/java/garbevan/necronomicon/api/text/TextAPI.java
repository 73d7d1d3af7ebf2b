// Stand-in for the maker's Necronomicon TextAPI: gradient text, one colour per character.
package garbevan.necronomicon.api.text;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5250;

public final class TextAPI {
    private TextAPI() {}

    public static final class Styles {
        private Styles() {}

        /** The text's characters coloured from one colour to the other; the animated form is drawn at its first frame. */
        public static class_5250 getGradient(class_2561 text, int waves, int from, int to, float speed) {
            return getStaticGradient(text, from, to);
        }

        public static class_5250 getStaticGradient(class_2561 text, int from, int to) {
            String s = text.getString();
            class_5250 out = class_2561.method_43473();
            int n = s.codePointCount(0, s.length());
            int i = 0;
            for (int offset = 0; offset < s.length(); i++) {
                int cp = s.codePointAt(offset);
                float t = n <= 1 ? 0f : (float) i / (n - 1);
                out.method_10852(class_2561.method_43470(new String(Character.toChars(cp))).method_10862(class_2583.field_24360.method_36139(lerp(from, to, t))));
                offset += Character.charCount(cp);
            }
            return out;
        }

        private static int lerp(int a, int b, float t) {
            int r = Math.round(((a >> 16) & 255) + (((b >> 16) & 255) - ((a >> 16) & 255)) * t);
            int g = Math.round(((a >> 8) & 255) + (((b >> 8) & 255) - ((a >> 8) & 255)) * t);
            int bl = Math.round((a & 255) + ((b & 255) - (a & 255)) * t);
            return r << 16 | g << 8 | bl;
        }
    }
}
