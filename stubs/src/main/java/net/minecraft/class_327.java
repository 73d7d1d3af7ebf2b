// Stand-in for Minecraft's TextRenderer (class_327): only what this project calls.
package net.minecraft;

public class class_327 {
    public final int field_2000 = 9;  // fontHeight

    /** Advance of one character in the default font (glyph width plus one pixel). */
    private static int advance(char c) {
        if ("i!.,:;|'`".indexOf(c) >= 0) return 2;
        if ("l".indexOf(c) >= 0) return 3;
        if ("It[] ".indexOf(c) >= 0) return 4;
        if ("fk<>(){}\"*".indexOf(c) >= 0) return 5;
        if ("@~".indexOf(c) >= 0) return 7;
        return 6;
    }

    public class_5348 method_1714(class_5348 text, int width) { return class_5348.method_29430(method_27523(text.getString(), width)); }  // trimToWidth

    public int method_1727(String text) {  // getWidth
        int w = 0;
        for (int i = 0; i < text.length(); i++) w += advance(text.charAt(i));
        return w;
    }

    public java.util.List<class_5481> method_1728(class_5348 text, int width) {  // wrapLines: at spaces, a long word is cut
        java.util.List<class_5481> lines = new java.util.ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                String candidate = line.length() == 0 ? word : line + " " + word;
                if (method_1727(candidate) <= width || line.length() == 0 && method_1727(word) <= width) {
                    line.setLength(0);
                    line.append(candidate);
                    continue;
                }
                if (line.length() > 0) {
                    String done = line.toString();
                    lines.add(() -> done);
                    line.setLength(0);
                }
                while (method_1727(word) > width && word.length() > 1) {
                    String part = method_27523(word, width);
                    if (part.isEmpty()) part = word.substring(0, 1);
                    String done = part;
                    lines.add(() -> done);
                    word = word.substring(part.length());
                }
                line.append(word);
            }
            String done = line.toString();
            lines.add(() -> done);
        }
        return lines;
    }

    public String method_27523(String text, int width) {  // trimToWidth
        int w = 0;
        for (int i = 0; i < text.length(); i++) {
            w += advance(text.charAt(i));
            if (w > width) return text.substring(0, i);
        }
        return text;
    }

    public int method_27525(class_5348 text) { return method_1727(text.getString()); }  // getWidth
    public int method_30880(class_5481 text) { return method_1727(text.asString()); }  // getWidth
    public int method_30882(class_2561 arg0, float arg1, float arg2, int arg3, boolean arg4, org.joml.Matrix4f arg5, class_4597 arg6, class_327.class_6415 arg7, int arg8, int arg9) { return 0; }  // draw

    public static enum class_6415 {
        field_33993, field_33994;
    }
}
