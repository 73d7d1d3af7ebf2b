package garbevan.prominent.settings.client.searchables.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Filters a list of entries by a search query. A query is split into terms (whitespace outside
 * quotes); a {@code key:value} term whose key names a component must be contained in that
 * component's text, any other term in the default component's text. Values may be quoted
 * ({@code key:"left shift"}). Matching ignores case; every term must match. A blank query keeps
 * every entry, and a half-typed query ({@code key:}, an open quote) never throws.
 */
public final class SearchableType<T> {
    private final Map<String, SearchableComponent<T>> components;
    private final SearchableComponent<T> defaultComponent;

    private SearchableType(Map<String, SearchableComponent<T>> components, SearchableComponent<T> defaultComponent) {
        this.components = components;
        this.defaultComponent = defaultComponent;
    }

    public List<T> filterEntries(List<T> entries, String query) {
        if (query == null || query.isBlank()) return new ArrayList<>(entries);
        List<String[]> terms = parse(query);
        List<T> result = new ArrayList<>();
        for (T entry : entries) {
            boolean all = true;
            for (String[] term : terms) {
                SearchableComponent<T> component = term[0] != null ? components.get(term[0]) : null;
                String value = term[1];
                if (component == null) {
                    component = defaultComponent;
                    value = term[0] != null ? term[0] + ":" + term[1] : term[1];
                }
                if (value.isEmpty()) continue;
                String text = component == null ? "" : component.text(entry).orElse("");
                if (!text.toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT))) {
                    all = false;
                    break;
                }
            }
            if (all) result.add(entry);
        }
        return result;
    }

    /** Splits the query into {key or null, value} terms, honouring double quotes. */
    private static List<String[]> parse(String query) {
        List<String[]> terms = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        String key = null;
        boolean quoted = false;
        for (int i = 0; i <= query.length(); i++) {
            char c = i < query.length() ? query.charAt(i) : ' ';
            if (i < query.length() && c == '"') {
                quoted = !quoted;
            } else if (c == ':' && !quoted && key == null && current.length() > 0) {
                key = current.toString().toLowerCase(Locale.ROOT);
                current.setLength(0);
            } else if (Character.isWhitespace(c) && (!quoted || i == query.length())) {
                if (key != null || current.length() > 0) terms.add(new String[]{key, current.toString()});
                key = null;
                current.setLength(0);
            } else {
                current.append(c);
            }
        }
        return terms;
    }

    public static class Builder<T> {
        private final Map<String, SearchableComponent<T>> components = new LinkedHashMap<>();
        private SearchableComponent<T> defaultComponent;

        public Builder<T> component(SearchableComponent<T> component) {
            components.put(component.key().toLowerCase(Locale.ROOT), component);
            return this;
        }

        public Builder<T> defaultComponent(SearchableComponent<T> component) {
            this.defaultComponent = component;
            return this;
        }

        public SearchableType<T> build() {
            return new SearchableType<>(new LinkedHashMap<>(components),
                    defaultComponent != null ? defaultComponent : components.values().stream().findFirst().orElse(null));
        }
    }
}
