package garbevan.prominent.settings.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.fabricmc.loader.launch.MixinLauncher;
import garbevan.prominent.settings.client.screen.page.AudioSettingsPage;
import garbevan.prominent.settings.client.screen.page.OptionsPage;
import garbevan.prominent.settings.client.screen.page.OthersPage;
import garbevan.prominent.settings.client.screen.page.VideoSettingsPage;
import garbevan.prominent.settings.config.ProminentSettingsConfig;
import garbevan.prominent.settings.client.screen.widget.SidebarNavigation;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.launch.Host;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_3675;
import net.minecraft.class_429;
import net.minecraft.class_437;

import org.junit.jupiter.api.Test;

public class ClassicOptionsScreenTest {

    @Test
    void opensWithNinePagesSwitchesAndDoneSavesAndReturns() throws Throwable {
        MixinLauncher.run(ClassicOptionsScreenTest.class, "opensWithNinePagesSwitchesAndDoneSavesAndReturnsJob", "prominent_settings.mixins.json");
    }

    @Test
    void searchFiltersRowsGreysPagesAndClears() throws Throwable {
        MixinLauncher.run(ClassicOptionsScreenTest.class, "searchFiltersRowsGreysPagesAndClearsJob", "prominent_settings.mixins.json");
    }

    @Test
    void scrollbarDragEndsWhereverTheButtonIsReleased() throws Throwable {
        MixinLauncher.run(ClassicOptionsScreenTest.class, "scrollbarDragEndsJob", "prominent_settings.mixins.json");
    }

    @Test
    void guiScaleChangeAppliesOnceTheButtonIsReleased() throws Throwable {
        MixinLauncher.run(ClassicOptionsScreenTest.class, "guiScaleChangeAppliesJob", "prominent_settings.mixins.json");
    }

    static void guiScaleChangeAppliesJob() throws Exception {
        class_310 client = class_310.method_1551();
        client.field_1690.method_42474().method_41748(1);  // GUI scale 1: the whole page fits
        client.method_15993();
        try {
            ClassicOptionsScreen screen = open(new class_437(class_2561.method_43473()) { });
            click(screen, row(screen.getCurrentPage(), "options.guiScale"), 0.6);
            int chosen = client.field_1690.method_42474().method_41753();
            assertTrue(chosen > 1, "chosen " + chosen);
            assertEquals(1.0, client.method_22683().method_4495(), "the window's scale waits for the next tick");
            screen.method_25393();  // the client's tick: the mouse button is up, so the new scale applies
            assertEquals(chosen, client.method_22683().method_4495());
        } finally {
            client.field_1690.method_42474().method_41748(0);
            client.method_15993();
        }
    }

    @Test
    void leavingTheScreenWritesTheGameOptions() throws Throwable {
        MixinLauncher.run(ClassicOptionsScreenTest.class, "leavingWritesTheGameOptionsJob", "prominent_settings.mixins.json");
    }

    static void leavingWritesTheGameOptionsJob() throws Exception {
        class_437 parent = new class_437(class_2561.method_43473()) { };
        ClassicOptionsScreen screen = open(parent);
        Path options = FabricLoader.getInstance().getGameDir().resolve("options.txt");
        Files.deleteIfExists(options);
        click(screen, (class_339) field(ClassicOptionsScreen.class, screen, "doneButton"), 0.5);
        assertSame(parent, class_310.method_1551().field_1755);
        assertTrue(Files.readString(options).contains("lang:"), "options.txt is written when the screen is left");
    }

    static void scrollbarDragEndsJob() throws Exception {
        ClassicOptionsScreen screen = open(new class_437(class_2561.method_43473()) { });
        OptionsPage video = screen.getCurrentPage();
        int contentX = (int) field(OptionsPage.class, video, "contentX");
        int contentY = (int) field(OptionsPage.class, video, "contentY");
        int contentWidth = (int) field(OptionsPage.class, video, "contentWidth");
        class_339 firstRow = video.getWidgets().get(0);
        screen.method_25402(contentX + contentWidth - 5, contentY + 2, 0);  // the scrollbar's thumb
        screen.method_25406(firstRow.method_46426() + 2, firstRow.method_46427() + 2, 0);  // let go over a row
        screen.method_25403(contentX + contentWidth - 5, contentY + 80, 0, 0, 78);
        assertEquals(0, (int) field(OptionsPage.class, video, "scrollOffset"));
    }

    /** Opens the options screen the way the game does: the vanilla one, which the redirect mixin replaces. */
    public static ClassicOptionsScreen open(class_437 parent) {
        new Host().start();
        class_310 client = class_310.method_1551();
        client.method_1507(new class_429(parent, client.field_1690));
        client.method_5383();
        ClassicOptionsScreen screen = assertInstanceOf(ClassicOptionsScreen.class, client.field_1755);
        screen.method_25394(new class_332(), 0, 0, 0f);
        return screen;
    }

    public static Object field(Class<?> owner, Object target, String name) throws ReflectiveOperationException {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    /** The page's row widget with this label. */
    @SuppressWarnings("unchecked")
    public static class_339 row(OptionsPage page, String label) throws ReflectiveOperationException {
        java.util.List<class_2561> labels = (java.util.List<class_2561>) field(OptionsPage.class, page, "widgetLabels");
        for (int i = 0; i < labels.size(); i++) {
            if (labels.get(i).getString().equals(label)) return page.getWidgets().get(i);
        }
        throw new AssertionError("no row " + label);
    }

    static boolean rowShown(OptionsPage page, String label) throws ReflectiveOperationException {
        return row(page, label).field_22764;
    }

    /** A left click (press and release) at a point of the widget, through the screen. */
    public static void click(ClassicOptionsScreen screen, class_339 widget, double fraction) {
        double x = widget.method_46426() + fraction * widget.method_25368();
        double y = widget.method_46427() + widget.method_25364() / 2.0;
        screen.method_25402(x, y, 0);
        screen.method_25406(x, y, 0);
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
        click(screen, (class_339) field(ClassicOptionsScreen.class, screen, "doneButton"), 0.5);
        assertTrue(Files.exists(ProminentSettingsConfig.getFile()));
        assertSame(parent, class_310.method_1551().field_1755);
        assertFalse(class_310.method_1551().field_1755 instanceof ClassicOptionsScreen);
    }

    static void searchFiltersRowsGreysPagesAndClearsJob() throws Exception {
        ClassicOptionsScreen screen = open(new class_437(class_2561.method_43473()) { });
        for (int i = 0; i < 3; i++) screen.method_25404(264, 0, 0);
        OptionsPage others = assertInstanceOf(OthersPage.class, screen.getCurrentPage());
        Object search = field(ClassicOptionsScreen.class, screen, "search");
        class_342 box = (class_342) field(search.getClass(), search, "searchBar");

        class_3675.setKeyHeld(341, true);
        screen.method_25404(70, 0, 0);  // Ctrl+F
        class_3675.setKeyHeld(341, false);
        assertTrue(box.method_25370());

        for (char c : "menu tr".toCharArray()) screen.method_25400(c, 0);  // typed straight into the box
        screen.method_25394(new class_332(), 0, 0, 0f);
        assertTrue(rowShown(others, "Menu Transitions"));
        assertFalse(rowShown(others, "Scroll Speed"));
        @SuppressWarnings("unchecked")
        java.util.List<class_339> entries = (java.util.List<class_339>) field(SidebarNavigation.class, sidebar(screen), "buttons");
        assertTrue(entries.get(3).field_22763);
        assertFalse(entries.get(0).field_22763);

        box.method_1852("shader");  // a label of the Video page, left before: pages keep their labels
        screen.method_25394(new class_332(), 0, 0, 0f);
        assertTrue(entries.get(0).field_22763);
        assertFalse(entries.get(3).field_22763);

        box.method_1852("");
        screen.method_25394(new class_332(), 0, 0, 0f);
        assertTrue(rowShown(others, "Scroll Speed"));
        assertTrue(entries.stream().allMatch(b -> b.field_22763));
    }
}
