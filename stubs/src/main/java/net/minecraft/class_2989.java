// Stand-in for Minecraft's ServerAdvancementLoader (class_2989): only what this project calls.
package net.minecraft;

/** Advancements read from the data files on the class path (data/<ns>/advancements/<path>.json), by id. */
public class class_2989 {
    private final java.util.Map<class_2960, java.util.Optional<class_161>> byId = new java.util.HashMap<>();

    public class_161 method_12896(class_2960 id) {  // get
        return byId.computeIfAbsent(id, class_2989::load).orElse(null);
    }

    private static java.util.Optional<class_161> load(class_2960 id) {
        String file = "data/" + id.method_12836() + "/advancements/" + id.method_12832() + ".json";
        java.net.URL url = class_2989.class.getClassLoader().getResource(file);
        if (url == null) {
            return java.util.Optional.empty();
        }
        try (java.io.Reader reader = new java.io.InputStreamReader(url.openStream(), java.nio.charset.StandardCharsets.UTF_8)) {
            com.google.gson.JsonObject json = com.google.gson.JsonParser.parseReader(reader).getAsJsonObject();
            return java.util.Optional.of(new class_161(json.getAsJsonObject("criteria").keySet()));
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
