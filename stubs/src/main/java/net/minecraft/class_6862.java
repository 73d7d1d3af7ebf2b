// Stand-in for Minecraft's TagKey (class_6862): only what this project calls.
package net.minecraft;

public record class_6862<T>(class_5321<? extends class_2378<T>> registry, class_2960 id) {
    public static <T> class_6862<T> method_40092(class_5321<? extends class_2378<T>> arg0, class_2960 arg1) { return new class_6862<>(arg0, arg1); }  // of

    private static final java.util.Map<class_6862<?>, java.util.Set<class_2960>> FILE_IDS = new java.util.concurrent.ConcurrentHashMap<>();

    /** The ids a tag's data files (data/<ns>/tags/<registry>s/<path>.json on the class path) name, nested tags included. */
    static java.util.Set<class_2960> fileIds(class_6862<?> tag) {
        java.util.Set<class_2960> cached = FILE_IDS.get(tag);
        if (cached != null) return cached;
        java.util.Set<class_2960> ids = new java.util.LinkedHashSet<>();
        String file = "data/" + tag.id().method_12836() + "/tags/" + tag.registry().method_29177().method_12832() + "s/" + tag.id().method_12832() + ".json";
        try {
            java.util.Enumeration<java.net.URL> urls = class_6862.class.getClassLoader().getResources(file);
            while (urls.hasMoreElements()) {
                try (java.io.Reader reader = new java.io.InputStreamReader(urls.nextElement().openStream(), java.nio.charset.StandardCharsets.UTF_8)) {
                    com.google.gson.JsonObject json = com.google.gson.JsonParser.parseReader(reader).getAsJsonObject();
                    if (json.has("replace") && json.get("replace").getAsBoolean()) ids.clear();
                    for (com.google.gson.JsonElement value : json.getAsJsonArray("values")) {
                        String id = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
                        if (id.startsWith("#")) ids.addAll(fileIds(new class_6862<>(tag.registry(), new class_2960(id.substring(1)))));
                        else ids.add(new class_2960(id));
                    }
                }
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        FILE_IDS.put(tag, ids);
        return ids;
    }
}
