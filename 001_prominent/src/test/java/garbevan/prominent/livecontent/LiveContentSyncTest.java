package garbevan.prominent.livecontent;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import net.fabricmc.loader.api.FabricLoader;
import org.junit.jupiter.api.Test;

class LiveContentSyncTest {
    private static final String LIST = "{\"entries\":["
            + "{\"path\":\"lc_test/newer\",\"version\":\"9.0.0\",\"conditions\":\">=1.0.0, <2\",\"content\":\"new\"},"
            + "{\"path\":\"lc_test/older\",\"version\":\"0.9.0\",\"content\":\"new\"},"
            + "{\"path\":\"lc_test/failing\",\"version\":\"9.0.0\",\"conditions\":\">=2.0.0\",\"content\":\"new\"}]}";

    @Test
    void newerPassingEntriesReplaceLocalFilesOnly() throws Exception {
        Path dir = FabricLoader.getInstance().getConfigDir();
        Files.deleteIfExists(dir.resolve("prominent/live_content_versions.json"));
        Files.createDirectories(dir.resolve("lc_test"));
        for (String name : new String[] {"newer.json", "older.json5", "failing.toml"}) {
            Files.writeString(dir.resolve("lc_test/" + name), "old");
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/content", exchange -> {
            byte[] body = LIST.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String address = "http://localhost:" + server.getAddress().getPort() + "/content";
        try {
            // Disabled: nothing fetched.
            writeSettings(false, address);
            assertEquals(0, LiveContentSync.sync());

            writeSettings(true, address);
            assertEquals(1, LiveContentSync.sync());
            assertEquals("new", Files.readString(dir.resolve("lc_test/newer.json")));
            assertEquals("old", Files.readString(dir.resolve("lc_test/older.json5")));
            assertEquals("old", Files.readString(dir.resolve("lc_test/failing.toml")));
            // Already applied: not fetched again as newer.
            assertEquals(0, LiveContentSync.sync());
        } finally {
            server.stop(0);
        }
        // Unreachable server: files stay.
        Files.writeString(dir.resolve("lc_test/newer.json"), "old");
        Files.deleteIfExists(dir.resolve("prominent/live_content_versions.json"));
        assertEquals(0, LiveContentSync.sync());
        assertEquals("old", Files.readString(dir.resolve("lc_test/newer.json")));
        writeSettings(true, "");
    }

    @Test
    void anAnswerThatIsNotAnEntryListChangesNothing() throws Exception {
        Path dir = FabricLoader.getInstance().getConfigDir();
        Files.deleteIfExists(dir.resolve("prominent/live_content_versions.json"));
        Files.createDirectories(dir.resolve("lc_test"));
        Files.writeString(dir.resolve("lc_test/shape.json"), "old");
        String[] answers = {"{}", "{\"entries\":[{\"path\":\"lc_test/shape\",\"version\":\"9.0.0\",\"content\":\"new\"},{\"path\":\"lc_test/shape\",\"content\":\"new\"}]}"};
        String[] answer = {null};
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/content", exchange -> {
            byte[] body = answer[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            writeSettings(true, "http://localhost:" + server.getAddress().getPort() + "/content");
            for (String body : answers) {
                answer[0] = body;
                assertEquals(0, LiveContentSync.sync(), body);
                assertEquals("old", Files.readString(dir.resolve("lc_test/shape.json")));
            }
        } finally {
            server.stop(0);
            writeSettings(true, "");
        }
    }

    private static void writeSettings(boolean enabled, String address) throws Exception {
        Files.writeString(Path.of(LiveContentSettings.getFile()),
                "{\n  \"enabled\": " + enabled + ",\n  \"timeout_ms\": 2000,\n  \"server\": \"" + address + "\"\n}\n");
        LiveContentSettings.load();
    }
}
