/*
 * Persisted settings; the field initializers are the defaults ConfigManager writes when the file
 * is absent, and INSTANCE holds the loaded copy.
 */
package garbevan.prominent.settings.config;

import java.nio.file.Path;

public class ProminentSettingsConfig {
    @ProminentConfig
    public static ProminentSettingsConfig INSTANCE;

    public boolean useClassicOptionsScreen = true;

    public double scrollSpeed = 1.0;

    public boolean menuTransitions = true;

    public static Path getFile() {
        return ConfigManager.getFile("prominent_settings.json");
    }
}
