// Stand-in for Minecraft's InputUtil (class_3675): only what this project calls.
package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class class_3675 {
    private static final Set<Integer> HELD_KEYS = new HashSet<>();
    public static final class_3675.class_306 field_16237 = class_307.field_1668.method_1447(-1);  // UNKNOWN_KEY

    public static class_3675.class_306 method_15985(int keyCode, int scanCode) {  // fromKeyCode
        return keyCode == -1 ? class_307.field_1671.method_1447(scanCode) : class_307.field_1668.method_1447(keyCode);
    }

    public static boolean method_15987(long handle, int code) {  // isKeyPressed
        return HELD_KEYS.contains(code);
    }

    /** The stand-in keyboard: the host (or a test) holds a key down or lets it go, as GLFW would report. */
    public static void setKeyHeld(int code, boolean held) {
        if (held) HELD_KEYS.add(code); else HELD_KEYS.remove(code);
    }

    public static final class class_306 {  // Key
        private final String translationKey;
        private final class_307 type;
        private final int code;

        private class_306(String translationKey, class_307 type, int code) {
            this.translationKey = translationKey;
            this.type = type;
            this.code = code;
        }

        String method_1441() { return translationKey; }  // getTranslationKey
        int method_1444() { return code; }  // getCode
        class_307 method_1442() { return type; }  // getCategory

        class_2561 method_27445() {  // getLocalizedText: a printable key shows its character, others their translation
            String name = translationKey.substring(translationKey.lastIndexOf('.') + 1);
            if (type == class_307.field_1668 && name.length() == 1) return class_2561.method_43470(name.toUpperCase(Locale.ROOT));
            return class_2561.method_43471(translationKey);
        }

        @Override
        public String toString() { return translationKey; }
    }

    public static enum class_307 {  // Type: KEYSYM, SCANCODE, MOUSE
        field_1668("key.keyboard"), field_1671("scancode"), field_1672("key.mouse");

        private final String prefix;
        private final Map<Integer, class_306> map = new HashMap<>();

        class_307(String prefix) { this.prefix = prefix; }

        public class_3675.class_306 method_1447(int code) {  // createFromCode
            return map.computeIfAbsent(code, c -> new class_306(prefix + "." + name(this, c), this, c));
        }

        private static String name(class_307 type, int code) {
            if (code == -1) return "unknown";
            if (type == field_1672) return code <= 2 ? new String[]{"left", "right", "middle"}[code] : String.valueOf(code + 1);
            if (type == field_1671) return String.valueOf(code);
            if (code >= 65 && code <= 90) return String.valueOf((char) (code + 32));
            if (code >= 48 && code <= 57) return String.valueOf((char) code);
            if (code >= 290 && code <= 314) return "f" + (code - 289);
            if (code >= 320 && code <= 329) return "keypad." + (code - 320);
            return switch (code) {
                case 32 -> "space"; case 39 -> "apostrophe"; case 44 -> "comma"; case 45 -> "minus"; case 46 -> "period";
                case 47 -> "slash"; case 59 -> "semicolon"; case 61 -> "equal"; case 91 -> "left.bracket"; case 92 -> "backslash";
                case 93 -> "right.bracket"; case 96 -> "grave.accent"; case 256 -> "escape"; case 257 -> "enter"; case 258 -> "tab";
                case 259 -> "backspace"; case 260 -> "insert"; case 261 -> "delete"; case 262 -> "right"; case 263 -> "left";
                case 264 -> "down"; case 265 -> "up"; case 266 -> "page.up"; case 267 -> "page.down"; case 268 -> "home";
                case 269 -> "end"; case 280 -> "caps.lock"; case 340 -> "left.shift"; case 341 -> "left.control"; case 342 -> "left.alt";
                case 343 -> "left.win"; case 344 -> "right.shift"; case 345 -> "right.control"; case 346 -> "right.alt"; case 347 -> "right.win";
                default -> String.valueOf(code);
            };
        }
    }
}
