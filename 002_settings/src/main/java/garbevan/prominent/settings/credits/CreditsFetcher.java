package garbevan.prominent.settings.credits;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;

/**
 * Fetches the remote credits markdown named by a credits file's sourceUrl. The request runs on
 * the HTTP client's own threads, never the render thread; the future completes with the body,
 * completes exceptionally on a bad url, a connection error or a non-2xx status, and cancelling
 * it abandons the request.
 */
public final class CreditsFetcher {

    private static final HttpClient CLIENT = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(10))
            .followRedirects(HttpClient.Redirect.NORMAL)
            .build();

    private CreditsFetcher() {
    }

    public static CompletableFuture<String> fetchCredits(String url) {
        HttpRequest request;
        try {
            request = HttpRequest.newBuilder(URI.create(url))
                    .timeout(Duration.ofSeconds(15))
                    .GET()
                    .build();
        } catch (RuntimeException e) {
            return CompletableFuture.failedFuture(e);
        }
        return CLIENT.sendAsync(request, HttpResponse.BodyHandlers.ofString())
                .thenApply(response -> {
                    if (response.statusCode() / 100 != 2) {
                        throw new IllegalStateException("HTTP " + response.statusCode() + " for " + url);
                    }
                    return response.body();
                });
    }
}
