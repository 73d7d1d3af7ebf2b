// Stand-in for Language Reload's LanguageReload: only what this project calls.
package jerozgen.languagereload;

import java.util.LinkedList;
import java.util.List;

import jerozgen.languagereload.config.Config;

public class LanguageReload {
    /** The selected language first, then its fallbacks. */
    public static List<String> getLanguages() {
        List<String> languages = new LinkedList<>();
        if (Config.getInstance().language != null) languages.add(Config.getInstance().language);
        languages.addAll(Config.getInstance().fallbacks);
        return languages;
    }

    public static void setLanguage(String language, LinkedList<String> fallbacks) {
        Config.getInstance().language = language;
        Config.getInstance().fallbacks = new LinkedList<>(fallbacks);
    }
}
