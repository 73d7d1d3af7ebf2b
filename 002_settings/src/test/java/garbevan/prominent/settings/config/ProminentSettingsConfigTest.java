package garbevan.prominent.settings.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevan.prominent.settings.ProminentSettingsMod;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;

class ProminentSettingsConfigTest {
    @Test
    void startCreatesDefaultsReadsEditsAndKeepsABrokenFile() throws Exception {
        Files.createDirectories(ProminentSettingsConfig.getFile().getParent());
        Files.deleteIfExists(ProminentSettingsConfig.getFile());
        new ProminentSettingsMod().onInitialize();
        String written = Files.readString(ProminentSettingsConfig.getFile());
        assertTrue(written.contains("\"useClassicOptionsScreen\": true") && written.contains("\"scrollSpeed\": 1.0") && written.contains("\"menuTransitions\": true"), written);

        Files.writeString(ProminentSettingsConfig.getFile(), written.replace("\"menuTransitions\": true", "\"menuTransitions\": false"));
        new ProminentSettingsMod().onInitialize();
        assertFalse(ProminentSettingsConfig.INSTANCE.menuTransitions);

        Files.writeString(ProminentSettingsConfig.getFile(), "{ broken");
        new ProminentSettingsMod().onInitialize();
        assertTrue(ProminentSettingsConfig.INSTANCE.menuTransitions);
        assertEquals(1.0, ProminentSettingsConfig.INSTANCE.scrollSpeed);
        assertEquals("{ broken", Files.readString(ProminentSettingsConfig.getFile()), "a hand-edited file is not overwritten");
    }
}
