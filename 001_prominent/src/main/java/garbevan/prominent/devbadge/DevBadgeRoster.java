package garbevan.prominent.devbadge;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import garbevan.prominent.ProminentLoader;

/**
 * The trusted developer roster: one UUID a line. Its source is the system property
 * {@code prominent.devBadgeRoster}, a file path or an http(s) address; unset means an empty roster.
 */
public final class DevBadgeRoster {
    public static final String SOURCE_PROPERTY = "prominent.devBadgeRoster";

    private DevBadgeRoster() {
    }

    public static CompletableFuture<Set<UUID>> fetch() {
        String source = System.getProperty(SOURCE_PROPERTY, "").trim();
        if (source.isEmpty()) {
            return CompletableFuture.completedFuture(Set.of());
        }
        if (source.startsWith("http://") || source.startsWith("https://")) {
            HttpRequest request = HttpRequest.newBuilder(URI.create(source)).timeout(Duration.ofSeconds(10)).GET().build();
            return HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build()
                    .sendAsync(request, HttpResponse.BodyHandlers.ofString())
                    .thenApply(response -> response.statusCode() == 200 ? parse(response.body()) : Set.<UUID>of())
                    .exceptionally(t -> {
                        ProminentLoader.LOGGER.warn("Dev badge roster unavailable: {}", t.toString());
                        return Set.of();
                    });
        }
        try {
            return CompletableFuture.completedFuture(parse(Files.readString(Path.of(source))));
        } catch (Exception e) {
            ProminentLoader.LOGGER.warn("Dev badge roster unreadable: {}", e.toString());
            return CompletableFuture.completedFuture(Set.of());
        }
    }

    private static Set<UUID> parse(String body) {
        Set<UUID> out = new HashSet<>();
        for (String line : body.split("\\R")) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            try {
                out.add(UUID.fromString(line));
            } catch (IllegalArgumentException ignored) {
                // Not a UUID: skipped.
            }
        }
        return Set.copyOf(out);
    }
}
