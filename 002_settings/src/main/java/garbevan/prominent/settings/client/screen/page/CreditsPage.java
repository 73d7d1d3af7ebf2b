/*
 * Builds the credits page. init resets state, reads the bundled credits.md through
 * MarkdownCreditsParser and, when the parsed data names a source URL, starts an asynchronous fetch
 * whose result is merged in later. calculateTotalHeight and render walk the same sequence of
 * title, sections and people, so personHeight and sectionHeaderHeight must stay in step with what
 * renderSectionHeader and renderPerson draw. Each render rebuilds linkRegions from the badges it
 * draws, and mouseClicked hit-tests those regions to ask for confirmation before opening a link.
 * The pending fetch is cancelled on re-init and on removal.
 */
package garbevan.prominent.settings.client.screen.page;

import garbevan.prominent.settings.ProminentSettingsMod;
import garbevan.prominent.settings.client.screen.ClassicOptionsScreen;
import garbevan.prominent.settings.client.theme.ProminenceTheme;
import garbevan.prominent.settings.credits.CreditPerson;
import garbevan.prominent.settings.credits.CreditsData;
import garbevan.prominent.settings.credits.CreditsFetcher;
import garbevan.prominent.settings.credits.CreditsSection;
import garbevan.prominent.settings.credits.MarkdownCreditsParser;
import garbevan.prominent.settings.credits.MarkdownRenderer;
import garbevan.prominent.settings.credits.SocialLink;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3298;
import net.minecraft.class_332;
import net.minecraft.class_407;
import net.minecraft.class_5250;
import net.minecraft.class_5251;
import net.minecraft.class_5481;

/**
 * Options page that displays credits parsed from credits.md in the mod's resources.
 * Credits are grouped in sections, each listing people with roles,
 * descriptions and clickable social links.
 * If the credits name a source URL, credits are also fetched from it
 * and merged with the local entries.
 *
 * <p>Each person entry is a single line: the name, the role, and a link badge
 * per social link, with an optional description line below. Entries with only
 * a name render as wrapped plain text.</p>
 *
 * <p>All content shares one scroll space, so the whole page scrolls as a unit.</p>
 */
@Environment(EnvType.CLIENT)
public class CreditsPage extends OptionsPage {
    /**
     * Current credits. It is null when the local file is missing or fails to parse and no remote
     * data has arrived; render then shows the translated "none" message instead.
     */
    private CreditsData creditsData;
    /**
     * Clickable badge rectangles in screen coordinates, already shifted by scrollOffset. The list
     * is rebuilt on every render, so it always matches the last drawn frame.
     */
    private final List<LinkRegion> linkRegions = new ArrayList<>();
    /**
     * Pending remote fetch, kept so cancelRemoteFetch can stop it. It is null when no fetch was
     * started or after cancellation.
     */
    private CompletableFuture<String> remoteFetchFuture;

    private static final int LINE_HEIGHT = 12;
    private static final int PERSON_SPACING = 8;

    /**
     * Hit box for one link badge. (x, y) is the top-left corner, and url is the text handed to
     * URI.create on click.
     */
    private record LinkRegion(int x, int y, int width, int height, String url) {}

    public CreditsPage(class_2561 title, ClassicOptionsScreen screen) {
        super(title, screen);
    }

    @Override
    public void init() {
        // Cancel first so a fetch started by an earlier init is not left running alongside the one
        // this init may start.
        cancelRemoteFetch();
        widgets.clear();
        scrollOffset = 0;
        scrollable = true;
        linkRegions.clear();

        loadCreditsData();
        // Height is computed from local data right away; the remote callback recomputes it if
        // merged data arrives.
        calculateTotalHeight();
    }

    private void loadCreditsData() {
        creditsData = loadFromLocal();

        // Only a non-empty sourceUrl triggers a fetch. With no readable local file there is no
        // URL, so nothing remote is ever loaded.
        if (creditsData != null && creditsData.sourceUrl() != null && !creditsData.sourceUrl().isEmpty()) {
            fetchRemoteCredits(creditsData.sourceUrl());
        }
    }

    private CreditsData loadFromLocal() {
        class_2960 location = ProminentSettingsMod.id("credits.md");
        Optional<class_3298> resource = minecraft.method_1478().method_14486(location);

        if (resource.isPresent()) {
            try (InputStream stream = resource.get().method_14482();
                 BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
                // BufferedReader.lines strips line terminators, so rejoining with \n hands the
                // parser uniform line endings even for CRLF files.
                String markdown = reader.lines().collect(Collectors.joining("\n"));
                return MarkdownCreditsParser.parse(markdown);
            } catch (Exception e) {
                return null;
            }
        }

        return null;
    }

    private void fetchRemoteCredits(String url) {
        remoteFetchFuture = CreditsFetcher.fetchCredits(url);

        remoteFetchFuture.thenAccept(markdown -> {
            // Parsing and replacing creditsData are handed to minecraft.execute rather than run on
            // the thread that completes the fetch.
            minecraft.execute(() -> {
                CreditsData remote = MarkdownCreditsParser.parse(markdown);
                // Empty or unparseable remote content leaves the current data and height
                // untouched.
                if (remote != null && remote.sections() != null && !remote.sections().isEmpty()) {
                    if (creditsData == null) {
                        creditsData = remote;
                    } else {
                        // Remote sections take priority and display above local ones
                        List<CreditsSection> merged = new ArrayList<>(remote.sections());
                        merged.addAll(creditsData.sections());
                        // The merged data keeps the remote title and sourceUrl, and the local
                        // title is dropped. For example, remote sections [A] and local sections
                        // [B, C] give [A, B, C].
                        creditsData = new CreditsData(remote.title(), merged, remote.sourceUrl());
                    }

                    calculateTotalHeight();
                }
            });
        }).exceptionally(ex -> {
            // Fetch failures, including the cancellation from cancelRemoteFetch, are swallowed, so
            // the page simply keeps its local credits.
            return null;
        });
    }

    /**
     * A person is a plain text line only with no role, no links and no non-empty description. Such
     * entries wrap across lines instead of getting a name line with badges.
     */
    private boolean isTextLine(CreditPerson person) {
        return person.role() == null
                && (person.links() == null || person.links().isEmpty())
                && (person.description() == null || person.description().isEmpty());
    }

    /** Height a person entry occupies: a name line, optionally a description line below it. */
    private int personHeight(CreditPerson person) {
        if (isTextLine(person)) {
            // Wraps at contentWidth - 24, the same width renderPerson wraps to. For example, a
            // name splitting into 3 lines takes 3*12+8 = 44 pixels, and zero lines still reserve
            // one line (20).
            int lines = minecraft.field_1772.method_1728(
                    class_2561.method_43470(person.name()), contentWidth - 24).size();
            return Math.max(1, lines) * LINE_HEIGHT + PERSON_SPACING;
        }
        // 8 pixels of spacing plus the entry line gives 20. A description adds 14 more (its line
        // plus the 2-pixel gap renderPerson uses at y + LINE_HEIGHT + 2), for 34.
        int height = PERSON_SPACING + LINE_HEIGHT;
        if (person.description() != null && !person.description().isEmpty()) {
            height += LINE_HEIGHT + 2;
        }
        return height;
    }

    private static int sectionHeaderHeight(CreditsSection section) {
        // Levels up to 2 get the 24-pixel header with an underline rule, and deeper levels get a
        // 16-pixel indented one. renderSectionHeader uses the same split.
        return section.level() <= 2 ? 24 : 16;
    }

    private void calculateTotalHeight() {
        totalContentHeight = 0;

        if (creditsData != null) {
            // With a title, 16 + 12 = 28 matches render's 8-pixel top offset plus its 20-pixel
            // title advance.
            totalContentHeight += 16;

            if (creditsData.title() != null) {
                totalContentHeight += 12;
            }

            if (creditsData.sections() != null) {
                for (CreditsSection section : creditsData.sections()) {
                    if (section.title() != null) {
                        totalContentHeight += sectionHeaderHeight(section);
                    }
                    for (CreditPerson person : section.people()) {
                        totalContentHeight += personHeight(person);
                    }
                }
            }

            // Trailing room for the closing rule, which render draws 16 pixels below the last
            // entry.
            totalContentHeight += 30;
        }

        // Never below contentHeight, so short content still reports at least the visible height.
        totalContentHeight = Math.max(totalContentHeight, contentHeight);
    }

    @Override
    public void render(class_332 guiGraphics, int mouseX, int mouseY, float delta) {
        // Clip to the content area so scrolled content stays inside it
        guiGraphics.method_44379(contentX, contentY, contentX + contentWidth, contentY + contentHeight);

        // Content starts 8 pixels below the top and moves up by scrollOffset. Every helper takes
        // this running y and returns the next one.
        int y = contentY + 8 - scrollOffset;
        // Cleared every frame and refilled only by entries that are actually drawn, so regions of
        // entries scrolled out of view disappear.
        linkRegions.clear();

        if (creditsData != null) {
            if (creditsData.title() != null) {
                class_2561 titleComp = class_2561.method_43470(creditsData.title());
                int titleWidth = minecraft.field_1772.method_27525(titleComp);
                // Centres the title. For example, contentWidth 300 and a 100-pixel title give
                // titleX = contentX + 100.
                int titleX = contentX + (contentWidth - titleWidth) / 2;
                guiGraphics.method_51439(minecraft.field_1772, titleComp, titleX, y,
                        ProminenceTheme.ACCENT, false);
                ProminenceTheme.drawEmberRule(guiGraphics, titleX, y + 11, titleWidth);
                y += 20;
            }

            if (creditsData.sections() != null) {
                for (CreditsSection section : creditsData.sections()) {
                    if (section.title() != null) {
                        y = renderSectionHeader(guiGraphics, section, y);
                    }
                    for (CreditPerson person : section.people()) {
                        y = renderPerson(guiGraphics, person, y);
                    }
                }
            }
        } else {
            class_2561 noCredits = class_2561.method_43471("prominent_settings.credits.none");
            int tw = minecraft.field_1772.method_27525(noCredits);
            guiGraphics.method_51439(minecraft.field_1772, noCredits,
                    contentX + (contentWidth - tw) / 2, y,
                    8947848, false);
            y += 20;
        }

        y += 16;
        // The closing rule is drawn only when its y lies strictly inside the content area.
        if (y < contentY + contentHeight && y > contentY) {
            ProminenceTheme.drawEmberRule(guiGraphics, contentX + 10, y, contentWidth - 20);
        }

        // Pairs with the clip set at the top of render; the scrollbar is drawn after it.
        guiGraphics.method_44380();
        renderScrollbar(guiGraphics);
    }

    private int renderSectionHeader(class_332 guiGraphics, CreditsSection section, int y) {
        int height = sectionHeaderHeight(section);
        // Headers wholly above or below the visible area are skipped but still advance y by their
        // height, so everything below keeps the same position as when all entries are drawn.
        if (y + height < contentY || y > contentY + contentHeight) {
            return y + height;
        }

        if (section.level() <= 2) {
            // The title sits 8 pixels into the 24-pixel header, with its rule 11 pixels lower,
            // spanning exactly the title's width.
            int textY = y + 8;
            guiGraphics.method_51433(minecraft.field_1772, section.title(),
                    contentX + 8, textY, ProminenceTheme.ACCENT, false);
            ProminenceTheme.drawEmberRule(guiGraphics, contentX + 8, textY + 11,
                    minecraft.field_1772.method_1727(section.title()));
        } else {
            guiGraphics.method_51433(minecraft.field_1772, section.title(),
                    contentX + 14, y + 4, ProminenceTheme.ACCENT_HOT, false);
        }

        return y + height;
    }

    private int renderPerson(class_332 guiGraphics, CreditPerson person, int y) {
        int height = personHeight(person);
        // Culled entries register no link regions, so badges out of view cannot be clicked.
        if (y + height < contentY || y > contentY + contentHeight) {
            return y + height;
        }

        if (isTextLine(person)) {
            // Name-only entries render as wrapped plain text
            int lineY = y;
            for (class_5481 seq : minecraft.field_1772.method_1728(
                    class_2561.method_43470(person.name()), contentWidth - 24)) {
                guiGraphics.method_35720(minecraft.field_1772, seq, contentX + 8, lineY, 0xFFFFFF);
                lineY += LINE_HEIGHT;
            }
            return y + height;
        }

        // Single entry line: name, role, and every link as its own colored badge
        class_5250 line = class_2561.method_43470("");
        line.method_10852(class_2561.method_43470(
                person.name() != null ? person.name() : "Unknown").method_27692(class_124.field_1068));
        if (person.role() != null) {
            line.method_10852(class_2561.method_43470(" - " + person.role()).method_27692(class_124.field_1080));
        }

        // Badges start right after the measured name-and-role text. Each region is placed at the
        // running x and advanced by that badge's width, in the same order the badges are appended.
        int linkBaseX = contentX + 8 + minecraft.field_1772.method_27525(line);

        if (person.links() != null) {
            for (SocialLink link : person.links()) {
                String badge = " [" + link.type() + "]";
                int badgeWidth = minecraft.field_1772.method_1727(badge);
                // Each region is one LINE_HEIGHT tall from the entry's y, so only the name line is
                // clickable, not the description.
                linkRegions.add(new LinkRegion(linkBaseX, y, badgeWidth, LINE_HEIGHT, link.url()));
                line.method_10852(class_2561.method_43470(badge).method_27694(
                        s -> s.method_27703(class_5251.method_27717(16360219)).method_30938(true)));
                linkBaseX += badgeWidth;
            }
        }

        guiGraphics.method_51439(minecraft.field_1772, line, contentX + 8, y, 0xFFFFFF, false);

        if (person.description() != null && !person.description().isEmpty()) {
            class_2561 descComp = MarkdownRenderer.render(person.description());
            // The description is indented 8 pixels further and drawn 14 below the entry line,
            // inside the extra height personHeight reserves.
            guiGraphics.method_51439(minecraft.field_1772, descComp,
                    contentX + 16, y + LINE_HEIGHT + 2, ProminenceTheme.TEXT_MUTED, false);
        }

        return y + height;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only button 0 checks link regions. Other buttons, and clicks outside every badge, fall
        // through to the superclass.
        if (button == 0) {
            for (LinkRegion region : linkRegions) {
                // Bounds are inclusive on every side, so the pixel one past the right or bottom
                // edge still hits.
                if (mouseX >= region.x && mouseX <= region.x + region.width
                        && mouseY >= region.y && mouseY <= region.y + region.height) {
                    try {
                        URI uri = URI.create(region.url);
                        // Shows a confirmation screen. On acceptance the URI is opened, and in
                        // both cases the owning screen is shown again.
                        minecraft.method_1507(new class_407((result) -> {
                            if (result) {
                                class_156.method_668().method_673(uri);
                            }
                            minecraft.method_1507(this.screen);
                        }, region.url, true));
                    } catch (IllegalArgumentException ignored) {
                    }
                    return true;
                }
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean search(String query) {
        // A blank query matches every page.
        if (query == null || query.isBlank()) {
            return true;
        }

        String lower = query.toLowerCase();
        if (title.getString().toLowerCase().contains(lower)) return true;

        if (creditsData != null) {
            if (creditsData.title() != null && creditsData.title().toLowerCase().contains(lower)) return true;
            if (creditsData.sections() != null) {
                for (CreditsSection section : creditsData.sections()) {
                    if (section.title() != null && section.title().toLowerCase().contains(lower)) return true;
                    for (CreditPerson person : section.people()) {
                        // All checks are case-insensitive substring matches on the page title,
                        // credits title, section titles, names and roles. Descriptions and links
                        // are not searched.
                        if (person.name().toLowerCase().contains(lower)) return true;
                        if (person.role() != null && person.role().toLowerCase().contains(lower)) return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public void removed() {
        // Cancelling here keeps a late fetch from updating a page that is gone.
        cancelRemoteFetch();
        widgets.clear();
        linkRegions.clear();
        super.removed();
    }

    private void cancelRemoteFetch() {
        // cancel(true) is called only while the fetch is still running. The reference is dropped
        // either way, so the next init starts fresh.
        if (remoteFetchFuture != null && !remoteFetchFuture.isDone()) {
            remoteFetchFuture.cancel(true);
        }
        remoteFetchFuture = null;
    }
}
