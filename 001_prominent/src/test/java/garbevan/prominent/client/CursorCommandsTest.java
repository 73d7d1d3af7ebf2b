package garbevan.prominent.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevan.prominent.config.CursorConfig;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.fabricmc.loader.launch.Host;
import org.junit.jupiter.api.Test;

class CursorCommandsTest {
    @Test
    void cursorCommandChangesAndSavesTheCursorConfig() throws Exception {
        Host host = new Host();
        host.start();
        List<String> received = host.player.received;

        host.run("/cursor reset");
        host.run("/cursor");
        assertEquals("[client feedback] Cursor enabled=true  highlight=true  scale=1.00  opacity=1.00  hotspot=1,1", received.get(received.size() - 1));
        host.run("/cursor scale 2.5");
        assertEquals("[client feedback] Cursor enabled=true  highlight=true  scale=2.50  opacity=1.00  hotspot=1,1", received.get(received.size() - 1));
        host.run("/prominent:cursor hotspot 4 7");
        host.run("/cursor enabled false");
        String saved = Files.readString(Path.of(CursorConfig.getFile()));
        assertTrue(saved.contains("\"scale\": 2.5") && saved.contains("\"hotspot_y\": 7") && saved.contains("\"enabled\": false"), saved);

        host.run("/cursor opacity 2");
        assertTrue(received.get(received.size() - 1).startsWith("[client error] Float must not be more than 1.0"));
        host.run("/cursor reset");
        assertEquals("[client feedback] Cursor enabled=true  highlight=true  scale=1.00  opacity=1.00  hotspot=1,1", received.get(received.size() - 1));
        assertEquals(1.0f, CursorConfig.get().scale);
    }
}
