package garbevan.prominent.settings.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.fabricmc.loader.launch.MixinLauncher;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.launch.Host;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_5369;

import org.junit.jupiter.api.Test;

/** MultiPackResourceManagerMixin at work (a test cannot sit in the mixin package, which Mixin reserves). */
class LangFileFallbackTest {

    @Test
    void hyphenAndUpperCaseRegionLangFilesAreFound() throws Throwable {
        MixinLauncher.run(LangFileFallbackTest.class, "job", "prominent_settings.mixins.json");
    }

    static String inLanguage(String code, String key) {
        class_310 client = class_310.method_1551();
        client.method_1526().method_4667(code);
        client.method_1521();
        return class_2561.method_43471(key).getString();
    }

    static void job() throws Exception {
        new Host().start();
        class_310 client = class_310.method_1551();
        Path lang = client.method_1479().resolve("Misnamed Langs/assets/prominent_settings/lang");
        Files.createDirectories(lang);
        Files.writeString(lang.getParent().getParent().getParent().resolve("pack.mcmeta"), "{\"pack\": {\"pack_format\": 15, \"description\": \"langs\"}}");
        Files.writeString(lang.resolve("de-de.json"), "{\"options.prominent_settings.others\": \"Sonstiges\"}");
        Files.writeString(lang.resolve("ru_RU.json"), "{\"options.prominent_settings.others\": \"Прочее\"}");
        class_5369 organizer = new class_5369(() -> { }, p -> null, client.method_1520(), client.field_1690::method_49598);
        organizer.method_29981();
        organizer.method_29639().filter(p -> p.method_48276().equals("file/Misnamed Langs")).findFirst().orElseThrow().method_29656();
        organizer.method_29642();
        try {
            assertEquals("Sonstiges", inLanguage("de_de", "options.prominent_settings.others"));
            assertEquals("Прочее", inLanguage("ru_ru", "options.prominent_settings.others"));
            assertEquals("Others", inLanguage("fr_fr", "options.prominent_settings.others"));
        } finally {
            inLanguage("en_us", "options.prominent_settings.others");
        }
    }
}
