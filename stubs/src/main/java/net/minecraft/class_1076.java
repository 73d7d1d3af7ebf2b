// Stand-in for Minecraft's LanguageManager (class_1076): only what this project calls.
package net.minecraft;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class class_1076 {
    private final SortedMap<String, class_1077> languages = new TreeMap<>();
    private String currentLanguageCode;

    /** The languages the game's pack declares (a part of them), and the code chosen in the options. */
    public class_1076(String languageCode) {
        this.currentLanguageCode = languageCode;
        languages.putAll(Map.of(
                "en_us", new class_1077("US", "English", false),
                "en_gb", new class_1077("UK", "English", false),
                "de_de", new class_1077("Deutschland", "Deutsch", false),
                "es_es", new class_1077("España", "Español", false),
                "fr_fr", new class_1077("France", "Français", false),
                "pt_br", new class_1077("Brasil", "Português", false),
                "ru_ru", new class_1077("Россия", "Русский", false),
                "ja_jp", new class_1077("日本", "日本語", false),
                "zh_cn", new class_1077("中国大陆", "简体中文", false)));
    }

    public SortedMap<String, class_1077> method_4665() { return languages; }  // getAllLanguages
    public void method_4667(String code) { this.currentLanguageCode = code; }  // setLanguage: takes effect on the next resource reload
    public class_1077 method_4668(String code) { return languages.get(code); }  // getLanguage
    public String method_4669() { return currentLanguageCode; }  // getLanguage

    /** The reload part: en_us first, then the chosen language over it, read from the resource manager's lang files. */
    void reload(class_3300 resources) {
        Map<String, String> translations = new java.util.HashMap<>();
        for (String code : currentLanguageCode.equals("en_us") ? new String[]{"en_us"} : new String[]{"en_us", currentLanguageCode}) {
            for (String namespace : namespaces()) {
                for (class_3298 resource : resources.method_14489(new class_2960(namespace, "lang/" + code + ".json"))) {
                    try (java.io.Reader in = new java.io.InputStreamReader(resource.method_14482(), java.nio.charset.StandardCharsets.UTF_8)) {
                        com.google.gson.JsonParser.parseReader(in).getAsJsonObject().entrySet()
                                .forEach(e -> translations.put(e.getKey(), e.getValue().getAsString()));
                    } catch (Exception e) {
                        // a broken lang file is skipped, as the game logs and skips it
                    }
                }
            }
        }
        class_2477.setInstance(new class_2477(translations));
    }

    private static java.util.List<String> namespaces() {
        java.util.List<String> ids = new java.util.ArrayList<>();
        ids.add("minecraft");
        for (net.fabricmc.loader.api.ModContainer mod : net.fabricmc.loader.api.FabricLoader.getInstance().getAllMods()) ids.add(mod.getMetadata().getId());
        return ids;
    }
}
