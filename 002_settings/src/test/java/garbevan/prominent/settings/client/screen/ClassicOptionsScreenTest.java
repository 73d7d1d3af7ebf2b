package garbevan.prominent.settings.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevan.prominent.settings.MixinHost;
import garbevan.prominent.settings.client.screen.page.AudioSettingsPage;
import garbevan.prominent.settings.client.screen.page.VideoSettingsPage;
import garbevan.prominent.settings.config.ProminentSettingsConfig;
import garbevan.prominent.settings.client.screen.widget.SidebarNavigation;

import java.lang.reflect.Field;
import java.nio.file.Files;

import net.fabricmc.loader.launch.Host;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_429;
import net.minecraft.class_437;

import org.junit.jupiter.api.Test;

class ClassicOptionsScreenTest {

    @Test
    void opensWithNinePagesSwitchesAndDoneSavesAndReturns() throws Throwable {
        MixinHost.run(ClassicOptionsScreenTest.class, "opensWithNinePagesSwitchesAndDoneSavesAndReturnsJob");
    }

    /** Opens the options screen the way the game does: the vanilla one, which the redirect mixin replaces. */
    static ClassicOptionsScreen open(class_437 parent) {
        new Host().start();
        class_310 client = class_310.method_1551();
        client.method_1507(new class_429(parent, client.field_1690));
        client.method_5383();
        ClassicOptionsScreen screen = assertInstanceOf(ClassicOptionsScreen.class, client.field_1755);
        screen.method_25394(new class_332(), 0, 0, 0f);
        return screen;
    }

    static SidebarNavigation sidebar(ClassicOptionsScreen screen) throws ReflectiveOperationException {
        Field f = ClassicOptionsScreen.class.getDeclaredField("sidebar");
        f.setAccessible(true);
        return (SidebarNavigation) f.get(screen);
    }

    static void opensWithNinePagesSwitchesAndDoneSavesAndReturnsJob() throws Exception {
        class_437 parent = new class_437(class_2561.method_43470("title screen")) { };
        ClassicOptionsScreen screen = open(parent);
        SidebarNavigation sidebar = sidebar(screen);
        assertEquals(9, sidebar.getEntryCount());
        assertEquals(0, sidebar.getActiveIndex());
        assertInstanceOf(VideoSettingsPage.class, screen.getCurrentPage());

        // Arrow down in the sidebar goes to the Sounds page.
        screen.method_25404(264, 0, 0);
        assertInstanceOf(AudioSettingsPage.class, screen.getCurrentPage());
        assertEquals(1, sidebar.getActiveIndex());

        Files.deleteIfExists(ProminentSettingsConfig.getFile());
        screen.method_25404(256, 0, 0);  // Esc, as Done does: saves and goes back
        assertTrue(Files.exists(ProminentSettingsConfig.getFile()));
        assertSame(parent, class_310.method_1551().field_1755);
        assertFalse(class_310.method_1551().field_1755 instanceof ClassicOptionsScreen);
    }
}
