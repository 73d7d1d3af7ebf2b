/*
 * Builds a two-column options screen: a sidebar of categories on the left and one active
 * OptionsPage on the right, with a search bar, a Done button and a credits button that only shows
 * on the credits page. Each init recreates every page from PAGE_DEFINITIONS, and sidebar
 * selections go through setPage, which tears down the old page and initialises the new one inside
 * the shared content rectangle. A page that captures input gets mouse and key events first; after
 * that come the search bar, the sidebar and the page, in a fixed order per event. A search runs
 * over every page so the sidebar can mark matches, while only the current page receives onSearch.
 * Closing saves the config and returns to the screen given to the constructor.
 */
package garbevan.prominent.settings.client.screen;

import garbevan.prominent.settings.client.screen.page.AccessibilityPage;
import garbevan.prominent.settings.client.screen.page.AudioSettingsPage;
import garbevan.prominent.settings.client.screen.page.ChatSettingsPage;
import garbevan.prominent.settings.client.screen.page.ControlsPage;
import garbevan.prominent.settings.client.screen.page.CreditsPage;
import garbevan.prominent.settings.client.screen.page.LanguagePage;
import garbevan.prominent.settings.client.screen.page.OptionsPage;
import garbevan.prominent.settings.client.screen.page.OthersPage;
import garbevan.prominent.settings.client.screen.page.ResourcePacksPage;
import garbevan.prominent.settings.client.screen.page.VideoSettingsPage;
import garbevan.prominent.settings.client.screen.widget.SidebarNavigation;
import garbevan.prominent.settings.client.screen.widget.StoneButton;
import garbevan.prominent.settings.client.screen.widget.ThemedEditBox;
import garbevan.prominent.settings.client.theme.ProminenceTheme;
import garbevan.prominent.settings.config.ConfigManager;
import garbevan.prominent.settings.config.ProminentSettingsConfig;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.function.BiFunction;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;
import net.minecraft.class_8219;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class ClassicOptionsScreen extends class_437 {

    /**
     * Width of the sidebar column in pixels. The content area, the search bar position and the
     * header anchor button are all derived from it.
     */
    private static final int SIDEBAR_WIDTH = 143;
    private static final int SEARCH_BAR_HEIGHT = 20;

    private final class_437 lastScreen;
    private final SidebarNavigation sidebar;

    /**
     * Rebuilt on every init with one entry per PAGE_DEFINITIONS element, in the same order, so one
     * index means the same page here, in the sidebar and in activePageIndex.
     */
    private OptionsPage[] pages;
    private OptionsPage currentPage;
    /**
     * Sub-page history used by popPage and Escape. setPage clears it, so choosing a sidebar
     * category discards any open sub-pages.
     */
    private final Deque<OptionsPage> pageStack = new ArrayDeque<>();

    private class_4185 doneButton;
    private class_4185 mcCreditsButton;

    private final SearchController search = new SearchController();

    private int contentX;
    private int contentY;
    private int contentWidth;
    private int contentHeight;

    /**
     * This value survives re-inits, so a rebuild reopens the same category. It starts at 0, which
     * is the video page.
     */
    private int activePageIndex = 0;

    private boolean needsPageReinit = false;

    private static final long PAGE_FADE_MS = 150;
    /**
     * setPage and popPage reset this start time, so every page switch dims the content area and
     * then fades it back in over PAGE_FADE_MS.
     */
    private long pageFadeStart;

    /**
     * Until this screen has seen a press, releases are ignored, so a release whose press came
     * before this screen was shown is not forwarded.
     */
    private boolean receivedOwnPress = false;

    /**
     * Set by requestGuiScaleResize and acted on in method_25393 once the left button is up or the
     * window has lost focus.
     */
    private boolean pendingGuiScaleResize = false;

    @Environment(EnvType.CLIENT)
    private record PageDefinition(class_2561 title, class_2960 icon,
                                  BiFunction<class_2561, ClassicOptionsScreen, OptionsPage> factory) {
    }

    /**
     * The order of this list fixes the sidebar order and the page indexes. Each factory receives
     * the page title and this screen.
     */
    private static final List<PageDefinition> PAGE_DEFINITIONS = List.of(
            new PageDefinition(class_2561.method_43471("options.video"),
                    new class_2960("prominent_settings", "textures/gui/sidebar/video_settings.png"),
                    VideoSettingsPage::new),
            new PageDefinition(class_2561.method_43471("options.sounds"),
                    new class_2960("prominent_settings", "textures/gui/sidebar/sound.png"),
                    AudioSettingsPage::new),
            new PageDefinition(class_2561.method_43471("options.controls"),
                    new class_2960("prominent_settings", "textures/gui/sidebar/controls.png"),
                    ControlsPage::new),
            new PageDefinition(class_2561.method_43471("options.prominent_settings.others"),
                    new class_2960("prominent_settings", "textures/gui/sidebar/others.png"),
                    OthersPage::new),
            new PageDefinition(class_2561.method_43471("options.language"),
                    new class_2960("prominent_settings", "textures/gui/sidebar/lang.png"),
                    LanguagePage::new),
            new PageDefinition(class_2561.method_43471("options.resourcepack"),
                    new class_2960("prominent_settings", "textures/gui/sidebar/resource_pack.png"),
                    ResourcePacksPage::new),
            new PageDefinition(class_2561.method_43471("options.chat.title"),
                    new class_2960("prominent_settings", "textures/gui/sidebar/chat_settings.png"),
                    ChatSettingsPage::new),
            new PageDefinition(class_2561.method_43471("options.prominent_settings.category.accessibility"),
                    new class_2960("prominent_settings", "textures/gui/sidebar/acces.png"),
                    AccessibilityPage::new),
            new PageDefinition(class_2561.method_43471("options.prominent_settings.category.credits"),
                    new class_2960("prominent_settings", "textures/gui/sidebar/credits.png"),
                    CreditsPage::new)
    );

    public ClassicOptionsScreen(class_437 lastScreen) {
        super(class_2561.method_43471("options.title"));
        this.lastScreen = lastScreen;
        this.sidebar = new SidebarNavigation();
        // Starting the fade clock at construction makes the first page fade in when the screen
        // opens.
        this.pageFadeStart = class_156.method_658();
    }

    @Override
    protected void method_25426() {
        method_37067();

        sidebar.setBounds(0, 0, SIDEBAR_WIDTH, field_22790);
        sidebar.clearCategories();
        // Sidebar clicks call setPage with the category index.
        sidebar.setOnSelect(this::setPage);

        contentX = SIDEBAR_WIDTH + 4;
        contentY = 34;
        // The bottom 36 px hold the 20-px-high buttons placed at height minus 26. For example, a
        // 480x270 screen gives contentX 147, contentWidth 329 and contentHeight 200.
        contentWidth = field_22789 - SIDEBAR_WIDTH - 8;
        contentHeight = field_22790 - contentY - 36;

        sidebar.setTopPadding(sidebar.headerHeight());

        // Every page is built and initialised here so that search can run over pages that have
        // never been shown. setPage then initialises the active page a second time.
        pages = new OptionsPage[PAGE_DEFINITIONS.size()];
        for (int i = 0; i < PAGE_DEFINITIONS.size(); i++) {
            PageDefinition def = PAGE_DEFINITIONS.get(i);
            pages[i] = def.factory().apply(def.title(), this);
            pages[i].setContentBounds(contentX, contentY, contentWidth, contentHeight);
            pages[i].init();
            pages[i].postInit();
            sidebar.addCategory(def.title(), def.icon());
        }

        search.init(contentX, contentY, contentWidth);

        // setPage runs before search.reset, so a query that survived the rebuild is applied to the
        // page and then cleared.
        setPage(activePageIndex);

        search.reset();

        int doneX = contentX + (contentWidth - 120) / 2;
        doneButton = new StoneButton(doneX, field_22790 - 26, 120, 20,
                class_5244.field_24334, btn -> method_25419());

        mcCreditsButton = new StoneButton(contentX + contentWidth - 120,
                field_22790 - 26, 120, 20,
                class_2561.method_43471("options.prominent_settings.mc_credits"),
                btn -> field_22787.method_1507(new class_8219(this)));
        // The credits button is only visible while the credits page is active. setPage keeps this
        // in sync afterwards.
        mcCreditsButton.field_22764 = pages[activePageIndex] instanceof CreditsPage;

        method_37063(search.searchBar);
        method_37063(search.clearSearchBtn);
        method_37063(doneButton);
        method_37063(mcCreditsButton);

        // Adds a blank 20x20 button with an empty action, centred on the sidebar header and at
        // least 6 px from the top. With the 143-px sidebar its x is 61.
        int anchorSize = 20;
        int anchorX = (SIDEBAR_WIDTH - anchorSize) / 2;
        int anchorY = Math.max(6,
                (sidebar.headerHeight() - 7 - anchorSize) / 2);
        method_37063(class_4185.method_46430(class_2561.method_43473(), btn -> {})
                .method_46434(anchorX, anchorY, anchorSize, anchorSize)
                .method_46431());
    }

    @Environment(EnvType.CLIENT)
    private class SearchController {
        class_342 searchBar;
        class_4185 clearSearchBtn;
        String query = "";

        void init(int contentX, int contentY, int contentWidth) {
            // Places the search bar just above the content area: with contentY 34 it starts at y
            // 11.
            int searchBarY = contentY - SEARCH_BAR_HEIGHT - 3;
            // The width is half the content width minus 20, clamped to 120..210. At contentWidth
            // 329 this gives 144, and with contentX 147 the bar's x is 298. That leaves room on
            // the right for the 22-px clear button and its 4-px gap.
            int searchWidth = Math.min(210, Math.max(120, contentWidth / 2 - 20));
            int searchX = contentX + contentWidth - searchWidth - 34;

            searchBar = new ThemedEditBox(field_22787.field_1772,
                    searchX,
                    searchBarY,
                    searchWidth, SEARCH_BAR_HEIGHT,
                    class_2561.method_43471("options.prominent_settings.search"));
            searchBar.method_47404(class_2561.method_43471("options.prominent_settings.search_hint"));
            // Every text change stores the query and reruns the search across all pages.
            searchBar.method_1863(text -> {
                query = text;
                searchAllPages(text);
            });

            clearSearchBtn = new StoneButton(searchX + searchWidth + 4,
                    searchBarY,
                    22, 20,
                    class_2561.method_43471("options.prominent_settings.clear_search"),
                    btn -> {
                        // Empties the field, resets every page and the sidebar match flags, then
                        // drops focus from the bar.
                        searchBar.method_1852("");
                        clear();
                        searchBar.method_25365(false);
                    });
        }

        /**
         * Each page's own search result feeds the sidebar match flags, and only the current page
         * also gets onSearch. The method returns early if init has not built pages yet.
         */
        void searchAllPages(String queryText) {
            if (pages == null) return;

            boolean[] pageMatches = new boolean[pages.length];
            for (int i = 0; i < pages.length; i++) {
                pageMatches[i] = pages[i].search(queryText);
            }
            currentPage.onSearch(queryText);
            sidebar.setSearchMatches(pageMatches);
        }

        void reset() {
            searchBar.method_1852("");
            clear();
        }

        void clear() {
            query = "";
            if (pages != null) {
                for (OptionsPage page : pages) {
                    page.clearSearch();
                }
            }
            sidebar.clearSearchMatches();
        }

        boolean isFocused() {
            return searchBar != null && searchBar.method_25370();
        }

        /**
         * If the bar already has focus, this clears the query and unfocuses it; otherwise it moves
         * focus to the bar.
         */
        void toggleFocus() {
            if (isFocused()) {
                searchBar.method_1852("");
                clear();
                searchBar.method_25365(false);
            } else if (searchBar != null) {
                method_25395(searchBar);
            }
        }

        /**
         * A press outside the bar's rectangle (edges count as inside) only removes focus; the
         * query and the page filtering stay.
         */
        void handleClickOutside(double mouseX, double mouseY) {
            if (!isFocused()) return;
            boolean inside = mouseX >= searchBar.method_46426()
                    && mouseX <= searchBar.method_46426() + searchBar.method_25368()
                    && mouseY >= searchBar.method_46427()
                    && mouseY <= searchBar.method_46427() + searchBar.method_25364();
            if (!inside) {
                searchBar.method_25365(false);
            }
        }
    }

    public void resetSearch() {
        search.reset();
    }

    public <T extends class_339> T addPageWidget(T widget) {
        return method_25429(widget);
    }

    public void removePageWidget(class_339 widget) {
        method_37066(widget);
    }

    public void narrateCurrentPage() {
        method_37064(true);
    }

    public OptionsPage getCurrentPage() {
        return currentPage;
    }

    /**
     * This only sets a flag; the rescale itself happens in method_25393.
     */
    public void requestGuiScaleResize() {
        pendingGuiScaleResize = true;
    }

    /**
     * A page with a default redirect target is never shown here. Its target screen is opened and
     * the sidebar highlight goes back to the previous index, leaving activePageIndex and
     * currentPage unchanged.
     */
    private void setPage(int index) {
        OptionsPage page = pages[index];

        class_437 redirect = page.defaultRedirectTarget();
        if (redirect != null) {
            field_22787.method_1507(redirect);
            sidebar.setActiveIndex(activePageIndex);
            return;
        }

        activePageIndex = index;

        pageStack.clear();

        if (currentPage != null) {
            // The outgoing page is told it is removed before the new page is initialised in the
            // same content bounds.
            currentPage.removed();
        }

        pageFadeStart = class_156.method_658();

        currentPage = pages[index];
        currentPage.setContentBounds(contentX, contentY, contentWidth, contentHeight);
        currentPage.init();
        currentPage.postInit();
        // A live query is applied again so the new page opens already filtered.
        if (!search.query.isEmpty()) {
            currentPage.onSearch(search.query);
        }

        sidebar.setActiveIndex(index);

        if (mcCreditsButton != null) {
            mcCreditsButton.field_22764 = currentPage instanceof CreditsPage;
        }
    }

    /**
     * Re-initialises the previous sub-page the same way setPage does, but leaves activePageIndex
     * and the sidebar alone. Does nothing when the stack is empty.
     */
    public void popPage() {
        if (!pageStack.isEmpty()) {
            if (currentPage != null) {
                currentPage.removed();
            }
            pageFadeStart = class_156.method_658();
            currentPage = pageStack.pop();
            currentPage.setContentBounds(contentX, contentY, contentWidth, contentHeight);
            currentPage.init();
            currentPage.postInit();
            if (!search.query.isEmpty()) {
                currentPage.onSearch(search.query);
            }
        }
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float delta) {
        if (needsPageReinit) {
            // The flag is cleared before method_25423 runs, so the rebuild happens once per
            // request and before anything is drawn.
            needsPageReinit = false;
            method_25423(field_22787, field_22789, field_22790);
        }

        method_25420(guiGraphics);

        // Dims everything to the right of the sidebar, then darkens its top strip with a gradient
        // that fades to transparent behind the header.
        guiGraphics.method_25294(contentX - 4, 0, field_22789, field_22790,
                0x55000000);

        guiGraphics.method_25296(contentX - 4, 0, field_22789, contentY + 4,
                0x80000000, 0);

        sidebar.render(guiGraphics, mouseX, mouseY, delta);

        renderHeader(guiGraphics);

        currentPage.render(guiGraphics, mouseX, mouseY, delta);

        super.method_25394(guiGraphics, mouseX, mouseY, delta);

        // The fade is drawn after the page and the widgets so it dims them, but before
        // renderOverlay, so page overlays stay at full brightness.
        renderPageFade(guiGraphics);

        currentPage.renderOverlay(guiGraphics, mouseX, mouseY, delta);
    }

    private void renderHeader(class_332 guiGraphics) {
        if (currentPage == null) return;
        class_2561 pageTitle = ProminenceTheme.stripEllipsis(currentPage.getTitle());
        // The available width runs from contentX to 14 px short of the search bar's left edge, or
        // to the content's right edge if the bar doesn't exist yet.
        int rightLimit = search.searchBar != null ? search.searchBar.method_46426() : contentX + contentWidth;
        int avail = rightLimit - contentX - 14;
        int tw = field_22793.method_27525(pageTitle);
        // Scale is 2 if twice the title width fits in the available space, else 1.5, else 1, and
        // is then multiplied by 0.95. For example, width 60 with 130 available gives 2, then 1.9,
        // and y = (34 - 6 - 15.2) / 2 + 7 = 13.4.
        float baseScale = (tw * 2 <= avail) ? 2.0f : (tw * 1.5f <= avail) ? 1.5f : 1.0f;
        float scale = baseScale * 0.95f;
        float ty = (contentY - 6 - 8 * scale) / 2.0f + 7;
        guiGraphics.method_51448().method_22903();
        guiGraphics.method_51448().method_46416(contentX + 4, ty, 0);
        guiGraphics.method_51448().method_22905(scale, scale, 1);
        guiGraphics.method_51439(field_22793, pageTitle, 0, 0, 0xFFF9A31B, true);
        guiGraphics.method_51448().method_22909();
    }

    private void renderPageFade(class_332 guiGraphics) {
        // The fade is skipped only when a config exists with menuTransitions off; without a config
        // it still runs.
        if (ProminentSettingsConfig.INSTANCE != null && !ProminentSettingsConfig.INSTANCE.menuTransitions) return;
        long elapsed = class_156.method_658() - pageFadeStart;
        if (elapsed >= PAGE_FADE_MS) return;
        float t = (float) elapsed / PAGE_FADE_MS;
        // Uses an ease-out curve, so alpha starts at 170 and drops quickly. At 75 ms, t is 0.5,
        // ease is 0.75, and alpha is 0.25 * 170 truncated to 42. The alpha goes in the top byte of
        // a black colour.
        float ease = 1.0f - (1.0f - t) * (1.0f - t);
        int alpha = (int) ((1.0f - ease) * 170);
        if (alpha > 0) {
            guiGraphics.method_25294(contentX - 4, 0, field_22789, field_22790,
                    alpha << 24);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        receivedOwnPress = true;

        // A page that captures input sees the click before the search bar and the sidebar. If it
        // declines, the normal order below still runs.
        if (currentPage != null && currentPage.capturesInput()) {
            if (currentPage.mouseClicked(mouseX, mouseY, button)) {
                return true;
            }
        }

        // This runs before the sidebar check, so any click outside the search bar unfocuses it,
        // including a click that lands on the sidebar.
        search.handleClickOutside(mouseX, mouseY);

        if (sidebar.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }

        if (currentPage.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (!receivedOwnPress) return false;
        if (sidebar.mouseReleased(button)) {
            return true;
        }
        if (currentPage.mouseReleased(mouseX, mouseY, button)) {
            return true;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Drags go to the sidebar first, then the superclass, and only then to the page.
        if (sidebar.mouseDragged(mouseX, mouseY, button)) {
            return true;
        }
        if (super.method_25403(mouseX, mouseY, button, dragX, dragY)) {
            return true;
        }
        return currentPage.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double delta) {
        // While the search bar has focus, scroll events are not handled at all.
        if (search.isFocused()) {
            return false;
        }

        if (sidebar.mouseScrolled(mouseX, mouseY, delta)) {
            return true;
        }

        return currentPage.mouseScrolled(mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (currentPage != null && currentPage.capturesInput()) {
            if (currentPage.keyPressed(keyCode, scanCode, modifiers)) {
                return true;
            }
        }

        // 70 is GLFW's code for F. When method_25441 is true, this toggles the search bar, but
        // only after a capturing page has had its chance at the key.
        if (keyCode == 70 && method_25441()) {
            search.toggleFocus();
            return true;
        }

        // While typing in the search bar, keys go only to the superclass, so the Escape, Tab and
        // sidebar handling below is skipped.
        if (search.isFocused()) {
            return super.method_25404(keyCode, scanCode, modifiers);
        }

        // Escape (GLFW 256) first leaves a sub-page. Only with an empty stack does it close the
        // screen, which also saves the config.
        if (keyCode == 256) {
            if (!pageStack.isEmpty()) {
                popPage();
                return true;
            }
            method_25419();
            return true;
        }

        // Tab (GLFW 258) moves focus within the page, in the direction given by the negated
        // method_25442. If the page can't move focus, the key falls through to the sidebar.
        if (keyCode == 258) {
            if (currentPage.cycleFocus(!method_25442())) {
                method_37064(true);
                return true;
            }
        }

        if (sidebar.keyPressed(keyCode)) {
            // After keyboard focus or category changes, this makes the same method_37064(true)
            // call that narrateCurrentPage makes.
            method_37064(true);
            return true;
        }

        return currentPage.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_16803(int keyCode, int scanCode, int modifiers) {
        if (search.isFocused()) {
            return super.method_16803(keyCode, scanCode, modifiers);
        }
        return currentPage.keyReleased(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_49589() {
        super.method_49589();
    }

    @Override
    public void method_25432() {
        if (currentPage != null) {
            // The current page is told it is removed before the superclass teardown, the same step
            // setPage takes when switching pages.
            currentPage.removed();
        }
        field_22787.field_1690.method_1640();
        super.method_25432();
    }

    @Override
    public void method_29638(java.util.List<Path> paths) {
        if (currentPage != null) {
            currentPage.filesDropped(paths);
        }
    }

    @Override
    public void method_25419() {
        // The config is saved on every close that passes through here, including the Done button
        // and Escape with no sub-page open.
        ConfigManager.saveConfig(ProminentSettingsConfig.class);
        field_22787.method_1507(lastScreen);
    }

    @Override
    public boolean method_25400(char codePoint, int modifiers) {
        if (search.isFocused()) {
            return super.method_25400(codePoint, modifiers);
        }

        if (currentPage.charTyped(codePoint, modifiers)) {
            return true;
        }
        return super.method_25400(codePoint, modifiers);
    }

    @Override
    public void method_25393() {
        // The rescale waits while the left button is held down in a focused window. method_15993
        // runs on the first tick after the button is released or the window loses focus.
        if (pendingGuiScaleResize) {
            boolean released = GLFW.glfwGetMouseButton(field_22787.method_22683().method_4490(), GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_RELEASE;
            boolean unfocused = GLFW.glfwGetWindowAttrib(field_22787.method_22683().method_4490(), GLFW.GLFW_FOCUSED) != GLFW.GLFW_TRUE;
            if (released || unfocused) {
                pendingGuiScaleResize = false;
                field_22787.method_15993();
            }
        }
        // Only the current page ticks; the other pages built in init do not.
        currentPage.tick();
    }

}
