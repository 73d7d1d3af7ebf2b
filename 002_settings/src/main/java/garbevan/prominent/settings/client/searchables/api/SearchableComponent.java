package garbevan.prominent.settings.client.searchables.api;

import java.util.Optional;
import java.util.function.Function;

/**
 * One searchable facet of an entry: a key ({@code name}, {@code category}, ...) and how to read
 * its text from an entry. Used by {@link SearchableType} for {@code key:value} query terms.
 */
public final class SearchableComponent<T> {
    private final String key;
    private final Function<T, Optional<String>> extractor;

    private SearchableComponent(String key, Function<T, Optional<String>> extractor) {
        this.key = key;
        this.extractor = extractor;
    }

    public static <T> SearchableComponent<T> create(String key, Function<T, Optional<String>> extractor) {
        return new SearchableComponent<>(key, extractor);
    }

    public String key() {
        return key;
    }

    Optional<String> text(T entry) {
        Optional<String> text = extractor.apply(entry);
        return text != null ? text : Optional.empty();
    }
}
