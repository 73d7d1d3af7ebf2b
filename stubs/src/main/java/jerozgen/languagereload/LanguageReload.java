// Stand-in for Language Reload's LanguageReload: only what this project calls.
package jerozgen.languagereload;

import java.util.LinkedList;
import java.util.List;

import jerozgen.languagereload.config.Config;
import net.minecraft.class_310;

public class LanguageReload {
    /** The selected language first, then its fallbacks. */
    public static List<String> getLanguages() {
        List<String> languages = new LinkedList<>();
        if (Config.getInstance().language != null) languages.add(Config.getInstance().language);
        languages.addAll(Config.getInstance().fallbacks);
        return languages;
    }

    /** Keeps the selection in its config, then makes the language the game's (en_us when none) and reloads the languages. */
    public static void setLanguage(String language, LinkedList<String> fallbacks) {
        Config.getInstance().language = language;
        Config.getInstance().fallbacks = new LinkedList<>(fallbacks);
        String code = language != null ? language : "en_us";
        class_310 client = class_310.method_1551();
        client.method_1526().method_4667(code);
        client.field_1690.field_1883 = code;
        client.method_1521();
        client.field_1690.method_1640();
    }
}
