// Stand-in for Language Reload's Config: only what this project calls.
package jerozgen.languagereload.config;

import java.util.LinkedList;

public class Config {
    private static final Config INSTANCE = new Config();

    public String language = "en_us";
    public LinkedList<String> fallbacks = new LinkedList<>();
    public boolean removableDefaultLanguage = false;

    public static Config getInstance() {
        return INSTANCE;
    }
}
