// Stand-in for Minecraft's Language (class_2477): the en_us.json files of every mod on the class path.
package net.minecraft;

import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

public class class_2477 {
    private static class_2477 instance;
    private final Map<String, String> translations = new HashMap<>();

    public class_2477(Map<String, String> translations) {
        this.translations.putAll(translations);
    }

    public static synchronized class_2477 method_10517() {  // getInstance
        if (instance == null) instance = new class_2477(loadAll("en_us"));
        return instance;
    }

    public static void setInstance(class_2477 language) { instance = language; }

    /** The assets/<mod id>/lang/<code>.json of every mod found by the loader. */
    public static Map<String, String> loadAll(String code) {
        Map<String, String> map = new HashMap<>();
        for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
            String path = "assets/" + mod.getMetadata().getId() + "/lang/" + code + ".json";
            try {
                for (URL url : Collections.list(class_2477.class.getClassLoader().getResources(path))) {
                    try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        JsonParser.parseReader(in).getAsJsonObject().entrySet().forEach(e -> map.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read " + path, e);
            }
        }
        return map;
    }

    public class_5481 method_30934(class_5348 text) { return text::getString; }  // reorder
    public String method_48307(String key) { return translations.getOrDefault(key, key); }  // get
}
