package garbevan.prominent.settings.client.screen.page;

import static garbevan.prominent.settings.client.screen.ClassicOptionsScreenTest.field;
import static garbevan.prominent.settings.client.screen.ClassicOptionsScreenTest.open;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.fabricmc.loader.launch.MixinLauncher;
import garbevan.prominent.settings.client.screen.ClassicOptionsScreen;
import garbevan.prominent.settings.client.screen.widget.TransferListWidget;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_410;
import net.minecraft.class_437;

import org.junit.jupiter.api.Test;

class ResourcePacksPageTest {

    @Test
    void enablingMovesToSelectedAndAppliesOnLeaveHidingAndGrouping() throws Throwable {
        MixinLauncher.run(ResourcePacksPageTest.class, "job", "prominent_settings.mixins.json");
    }

    static void pack(String folder, String description) throws Exception {
        Path dir = class_310.method_1551().method_1479().resolve(folder);
        Files.createDirectories(dir);
        Files.writeString(dir.resolve("pack.mcmeta"), "{\"pack\": {\"pack_format\": 15, \"description\": \"" + description + "\"}}");
    }

    static List<String> titles(TransferListWidget list) throws Exception {
        return ((List<?>) field(TransferListWidget.class, list, "entries")).stream()
                .map(e -> ((TransferListWidget.Entry) e).getTitle().getString()).toList();
    }

    /** Clicks the icon of the row with this title. */
    static void clickIcon(ClassicOptionsScreen screen, TransferListWidget list, String title) throws Exception {
        int x = list.method_46426() + 8;
        int y = list.method_46427() + 18 + 2 + titles(list).indexOf(title) * 36 + 2 + 8;
        screen.method_25402(x, y, 0);
        screen.method_25406(x, y, 0);
    }

    static void job() throws Exception {
        // Packs other tests left in the shared run folder are not part of this job.
        Path packs = class_310.method_1551().method_1479();
        if (Files.isDirectory(packs)) {
            try (var files = Files.walk(packs)) {
                files.sorted(java.util.Comparator.reverseOrder()).filter(p -> !p.equals(packs)).forEach(p -> p.toFile().delete());
            }
        }
        pack("Cool Pack", "Cooler blocks");
        pack("My Datapack", "A datapack in disguise");
        pack("hidden.hiddenpack", "Never shown");
        pack("PT-BR Extras", "Extra");
        pack("pt-br translation", "Translation");
        pack("Sol", "htp for Spanish players");
        Files.writeString(packs.resolve("Sol").resolve("pack.mcmeta"), "{\"pack\": {\"pack_format\": 99, \"description\": \"htp for Spanish players\"}}");  // for another version
        class_310 client = class_310.method_1551();
        ClassicOptionsScreen screen = open(new class_437(class_2561.method_43473()) { });
        for (int i = 0; i < 5; i++) screen.method_25404(264, 0, 0);
        ResourcePacksPage page = assertInstanceOf(ResourcePacksPage.class, screen.getCurrentPage());
        TransferListWidget available = (TransferListWidget) field(ResourcePacksPage.class, page, "availableList");
        TransferListWidget selected = (TransferListWidget) field(ResourcePacksPage.class, page, "selectedList");
        List<String> shown = titles(available);
        assertEquals(1, shown.stream().filter("Portuguese (Brazil)"::equals).count());
        assertTrue(shown.containsAll(List.of("Cool Pack", "Spanish")));
        assertTrue(shown.stream().noneMatch(List.of("My Datapack", "hidden.hiddenpack", "PT-BR Extras", "pt-br translation", "Sol")::contains));

        clickIcon(screen, available, "Cool Pack");
        assertFalse(titles(available).contains("Cool Pack"));
        assertEquals("Cool Pack", titles(selected).get(0));
        clickIcon(screen, available, "Portuguese (Brazil)");  // the whole group
        assertFalse(titles(available).contains("Portuguese (Brazil)"));
        assertEquals(List.of("Portuguese (Brazil)", "Cool Pack"), titles(selected).subList(0, 2));
        assertFalse(client.field_1690.resourcePacks.contains("file/Cool Pack"));
        clickIcon(screen, available, "Spanish");  // a group holding a pack for another version
        assertInstanceOf(class_410.class, client.field_1755, "asks before enabling it");
        assertTrue(titles(available).contains("Spanish"));

        screen.method_25404(265, 0, 0);  // leave the page
        assertTrue(client.field_1690.resourcePacks.containsAll(List.of("file/Cool Pack", "file/PT-BR Extras", "file/pt-br translation")));
    }
}
