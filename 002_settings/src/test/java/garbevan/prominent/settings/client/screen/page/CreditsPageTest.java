package garbevan.prominent.settings.client.screen.page;

import static garbevan.prominent.settings.client.screen.ClassicOptionsScreenTest.field;
import static garbevan.prominent.settings.client.screen.ClassicOptionsScreenTest.open;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sun.net.httpserver.HttpServer;

import net.fabricmc.loader.launch.MixinLauncher;
import garbevan.prominent.settings.client.screen.ClassicOptionsScreen;
import garbevan.prominent.settings.credits.CreditPerson;
import garbevan.prominent.settings.credits.CreditsData;
import garbevan.prominent.settings.credits.CreditsSection;
import garbevan.prominent.settings.credits.SocialLink;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_5369;

import org.junit.jupiter.api.Test;

class CreditsPageTest {

    @Test
    void bundledCreditsParsedRemoteMergedFirstUnreachableKeepsLocal() throws Throwable {
        MixinLauncher.run(CreditsPageTest.class, "job", "prominent_settings.mixins.json");
    }

    static CreditsData credits(ClassicOptionsScreen screen) throws Exception {
        return (CreditsData) field(CreditsPage.class, screen.getCurrentPage(), "creditsData");
    }

    /** Waits for the page's remote fetch to end, then runs the client's queued tasks as its next tick does. */
    static void awaitFetch(ClassicOptionsScreen screen) throws Exception {
        CompletableFuture<?> fetch = (CompletableFuture<?>) field(CreditsPage.class, screen.getCurrentPage(), "remoteFetchFuture");
        try {
            fetch.get();
        } catch (Exception expected) {
            // an unreachable server ends the fetch exceptionally
        }
        Thread.sleep(50);
        class_310.method_1551().method_5383();
    }

    static void job() throws Exception {
        class_310 client = class_310.method_1551();
        ClassicOptionsScreen screen = open(new class_437(class_2561.method_43473()) { });
        for (int i = 0; i < 8; i++) screen.method_25404(264, 0, 0);
        assertInstanceOf(CreditsPage.class, screen.getCurrentPage());
        CreditsData bundled = credits(screen);
        assertEquals("Prominent Settings", bundled.title());
        assertEquals(List.of(new CreditsSection("Development", 2, List.of(new CreditPerson("Garbevan", "Author", null, List.of())))), bundled.sections());
        assertNull(bundled.sourceUrl());

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/credits.md", exchange -> {
            byte[] body = "# Remote\n## Contributors\n- **Alice** — Artist [GitHub](https://github.com/alice)\n".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // A resource pack overrides credits.md with a source url, as a server pack would.
            Path pack = client.method_1479().resolve("Credits Pack");
            Path md = pack.resolve("assets/prominent_settings/credits.md");
            Files.createDirectories(md.getParent());
            Files.writeString(pack.resolve("pack.mcmeta"), "{\"pack\": {\"pack_format\": 15, \"description\": \"credits\"}}");
            Files.writeString(md, "<!-- sourceUrl: http://127.0.0.1:" + server.getAddress().getPort() + "/credits.md -->\n# Local\n## Testing\n- Bob - Tester\n");
            class_5369 organizer = new class_5369(() -> { }, p -> null, client.method_1520(), client.field_1690::method_49598);
            organizer.method_29981();
            organizer.method_29639().filter(p -> p.method_48276().equals("file/Credits Pack")).findFirst().orElseThrow().method_29656();
            organizer.method_29642();

            screen.method_25404(265, 0, 0);
            screen.method_25404(264, 0, 0);
            awaitFetch(screen);
            CreditsData merged = credits(screen);
            assertEquals("Remote", merged.title());
            assertEquals(List.of("Contributors", "Testing"), merged.sections().stream().map(CreditsSection::title).toList());
            assertEquals(new CreditPerson("Alice", "Artist", null, List.of(new SocialLink("GitHub", "https://github.com/alice"))),
                    merged.sections().get(0).people().get(0));
            assertEquals(new CreditPerson("Bob", "Tester", null, List.of()), merged.sections().get(1).people().get(0));

            Files.writeString(md, "<!-- sourceUrl: http://127.0.0.1:1/credits.md -->\n# Local\n## Testing\n- Bob - Tester\n");
            screen.method_25404(265, 0, 0);
            screen.method_25404(264, 0, 0);
            awaitFetch(screen);
            assertEquals("Local", credits(screen).title());
            assertEquals(List.of("Testing"), credits(screen).sections().stream().map(CreditsSection::title).toList());
        } finally {
            server.stop(0);
            // The pack would otherwise stay in the run folder and show in other tests' pack lists.
            try (var files = Files.walk(client.method_1479().resolve("Credits Pack"))) {
                files.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
    }
}
