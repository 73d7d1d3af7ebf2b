// Stand-in for Minecraft's SimpleRegistry (class_2370): a real map from id to entry, with tags that data files or code bind.
package net.minecraft;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_2370<T> implements class_7922<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new java.util.IdentityHashMap<>();
    private final Map<class_6862<T>, List<T>> tags = new java.util.HashMap<>();

    public class_2370(class_5321<? extends class_2378<T>> key) {
        this.key = key;
    }

    public class_5321<? extends class_2378<T>> getKey() { return key; }

    /** Stores the entry under its id; a second entry under the same id is refused, as in Minecraft. */
    public <E extends T> E add(class_2960 id, E entry) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key);
        byId.put(id, entry);
        ids.put(entry, id);
        return entry;
    }

    /** The tag's entries: those bound in code and those its data files (data/<ns>/tags/<registry>s/<path>.json on the class path) name. */
    private List<T> tagEntries(class_6862<T> tag) {
        if (!tags.containsKey(tag)) {
            List<T> entries = new ArrayList<>();
            tags.put(tag, entries);
            String file = "data/" + tag.id().method_12836() + "/tags/" + key.method_29177().method_12832() + "s/" + tag.id().method_12832() + ".json";
            try {
                java.util.Enumeration<java.net.URL> urls = class_2370.class.getClassLoader().getResources(file);
                while (urls.hasMoreElements()) {
                    try (java.io.Reader reader = new java.io.InputStreamReader(urls.nextElement().openStream(), java.nio.charset.StandardCharsets.UTF_8)) {
                        com.google.gson.JsonObject json = com.google.gson.JsonParser.parseReader(reader).getAsJsonObject();
                        if (json.has("replace") && json.get("replace").getAsBoolean()) entries.clear();
                        for (com.google.gson.JsonElement value : json.getAsJsonArray("values")) {
                            String id = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
                            if (id.startsWith("#")) {
                                entries.addAll(tagEntries(new class_6862<>(key, new class_2960(id.substring(1)))));
                            } else if (byId.containsKey(new class_2960(id))) {
                                entries.add(byId.get(new class_2960(id)));
                            }
                        }
                    }
                }
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        return tags.get(tag);
    }

    /** Binds entries to a tag, as the tag loader does from data/<ns>/tags/. */
    public void bindTag(class_6862<T> tag, T entry) {
        tagEntries(tag).add(entry);
    }

    public java.util.Set<class_2960> method_10235() { return byId.keySet(); }  // getIds

    @Override public class_2960 method_10221(T entry) { return ids.get(entry); }
    @Override public T method_10223(class_2960 id) { return id == null ? null : byId.get(id); }
    @Override public boolean method_10250(class_2960 id) { return byId.containsKey(id); }
    @Override public Iterable<class_6880<T>> method_40286(class_6862<T> tag) {
        List<class_6880<T>> out = new ArrayList<>();
        for (T t : tagEntries(tag)) out.add(method_47983(t));
        return out;
    }
    @Override public class_6880<T> method_47983(T entry) { return new class_6880.class_6883<>(entry); }
    public boolean isIn(T entry, class_6862<T> tag) { return tagEntries(tag).contains(entry); }
    @Override public Iterator<T> iterator() { return byId.values().iterator(); }
}
