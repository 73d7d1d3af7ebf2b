/*
 * Shows the resource pack selection page as two transfer lists, packs available and packs
 * selected, filled from a pack model that calls populateLists when its state changes and
 * getPackIcon for icons. Before listing, packs are filtered by isHiddenFromUi, and those matching
 * a PACK_GROUPS pattern are merged into one group entry per side whose moves act on every member.
 * Selecting any incompatible pack first opens a confirmation screen. While the page is current, a
 * WatchService on the pack folder is polled each tick, and a change schedules a delayed refresh of
 * the model, the icon cache and the lists. removed() closes the watcher and releases the model.
 */
package garbevan.prominent.settings.client.screen.page;

import com.google.common.hash.Hashing;

import garbevan.prominent.settings.client.compat.ResourcePackOverridesCompat;
import garbevan.prominent.settings.client.screen.ClassicOptionsScreen;
import garbevan.prominent.settings.client.screen.widget.StoneButton;
import garbevan.prominent.settings.client.screen.widget.TransferListWidget;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3262;
import net.minecraft.class_3288;
import net.minecraft.class_332;
import net.minecraft.class_370;
import net.minecraft.class_410;
import net.minecraft.class_5369;
import net.minecraft.class_5481;
import net.minecraft.class_7367;
import net.minecraft.class_7919;

@Environment(EnvType.CLIENT)
public class ResourcePacksPage extends OptionsPage {

    /**
     * Fallback icon returned by loadPackIcon when a pack has no pack.png or reading it fails.
     */
    private static final class_2960 DEFAULT_ICON = new class_2960("textures/misc/unknown_pack.png");

    private class_5369 model;
    private TransferListWidget availableList;
    private TransferListWidget selectedList;
    /**
     * Icon texture per pack id, filled lazily by getPackIcon. It is cleared on init and before
     * each watcher-driven refresh so that edited icons are read again.
     */
    private final Map<String, class_2960> packIcons = new HashMap<>();

    private Path packDir;
    /**
     * Non-null only while the folder is being watched; tick polls it, and closeWatcher sets it
     * back to null.
     */
    private WatchService watcher;

    // Ticks left until the lists are refreshed after the last file-system event in the pack folder
    private int ticksToReload;

    public ResourcePacksPage(class_2561 title, ClassicOptionsScreen screen) {
        super(title, screen);
    }

    @Override
    public void init() {
        // Closes any watcher left by an earlier init, so initialising again does not leave a
        // second one open.
        closeWatcher();
        widgets.clear();
        widgetLabels.clear();
        // The lists scroll themselves, so the page keeps its content height and turns off its own
        // scrolling.
        scrollable = false;
        totalContentHeight = contentHeight;
        packIcons.clear();

        packDir = this.minecraft.method_1479();
        // The model gets populateLists as its change callback and getPackIcon as its icon source.
        // It is built before the lists exist, which is why populateLists checks for null.
        model = new class_5369(this::populateLists, this::getPackIcon,
                this.minecraft.method_1520(), repo -> this.minecraft.field_1690.method_49598(repo));

        int gap = 10;
        // Two equal columns with a 10-pixel gap; for example, contentWidth 400 gives (400 - 16 -
        // 10) / 2 = 187, so the selected list starts at contentX + 197.
        int listW = (contentWidth - 16 - gap) / 2;
        availableList = new TransferListWidget(contentX, contentY, listW, contentHeight,
                class_2561.method_43471("pack.available.title"));
        selectedList = new TransferListWidget(contentX + listW + gap, contentY, listW, contentHeight,
                class_2561.method_43471("pack.selected.title"));
        registerPageWidget(availableList);
        // An empty label is added after each registered widget, keeping widgetLabels in step with
        // the widgets.
        widgetLabels.add(class_2561.method_43473());
        registerPageWidget(selectedList);
        widgetLabels.add(class_2561.method_43473());

        int btnW = 150;
        // Placed 10 pixels below the lists, outside the content height they fill; its action opens
        // packDir as a URI.
        StoneButton openFolderBtn = new StoneButton(contentX, contentY + contentHeight + 10, btnW, 20,
                class_2561.method_43471("pack.openFolder"),
                btn -> class_156.method_668().method_673(packDir.toUri()));
        openFolderBtn.method_47400(class_7919.method_47407(
                class_2561.method_43471("pack.folderInfo")));
        registerPageWidget(openFolderBtn);
        widgetLabels.add(class_2561.method_43473());

        if (screen.getCurrentPage() == this) {
            // Only refresh and watch the pack folder while this page is showing
            model.method_29981();
            startWatcher();
        }
        // Runs even when the page is not current, so the lists are filled from the model without
        // refreshing or watching the folder.
        populateLists();
    }

    private void populateLists() {
        // Returns quietly when the model calls back before init has built the lists or after
        // removed() has cleared them.
        if (availableList == null || model == null) return;
        availableList.setEntries(buildEntries(model.method_29639().collect(Collectors.toList()), false));
        selectedList.setEntries(buildEntries(model.method_29643().collect(Collectors.toList()), true));
    }

    // Packs matching a group's pattern are shown together as a single entry.

    @Environment(EnvType.CLIENT)
    private record PackGroup(class_2561 title, class_2561 description, String iconLabel,
                             Pattern pattern, boolean matchDescription) {}

    /**
     * Groups are tried in list order, so a pack matching both patterns joins the Portuguese group.
     * The Portuguese pattern is tried on id and title only; the Spanish one is also tried on the
     * description.
     */
    private static final List<PackGroup> PACK_GROUPS = List.of(
            new PackGroup(class_2561.method_43471("pack.prominent_settings.group.portuguese"),
                    class_2561.method_43471("pack.prominent_settings.group.portuguese.desc"), "PT",
                    Pattern.compile("pt-br", Pattern.CASE_INSENSITIVE), false),
            new PackGroup(class_2561.method_43471("pack.prominent_settings.group.spanish"),
                    class_2561.method_43471("pack.prominent_settings.group.spanish.desc"), "ES",
                    Pattern.compile("htp|spanish", Pattern.CASE_INSENSITIVE), true));

    private static boolean isHiddenFromUi(class_5369.class_5371 entry) {
        if (ResourcePackOverridesCompat.isHidden(entry.method_48276())) return true;

        // Datapacks and hidden packs are excluded using string matching over the pack's ID, title, and description.
        String id = entry.method_48276().toLowerCase(Locale.ROOT);
        if (id.equals("create:dynamic_data") || id.endsWith(".hiddenpack")) {
            return true;
        }

        // For example, a pack titled "Vanilla Rebalance" is hidden because the joined, lower-cased
        // text contains "rebalance".
        String fullText = (entry.method_29650().getString() + " " + entry.method_29651().getString()).toLowerCase(Locale.ROOT);
        return fullText.contains("datapack") || fullText.contains("rebalance");
    }

    /**
     * Returns the first group whose pattern is found anywhere in the pack's id or title, or in its
     * description when matchDescription is set; null means the pack is shown on its own. find()
     * matches substrings, so an id such as "file/Textures_PT-BR.zip" matches "pt-br" regardless of
     * case.
     */
    private static PackGroup groupFor(class_5369.class_5371 entry) {
        for (PackGroup group : PACK_GROUPS) {
            if (group.pattern().matcher(entry.method_48276()).find()
                    || group.pattern().matcher(entry.method_29650().getString()).find()) {
                return group;
            }
            if (group.matchDescription() && group.pattern().matcher(entry.method_29651().getString()).find()) {
                return group;
            }
        }
        return null;
    }

    /**
     * Keeps the model's order: a group entry is inserted where its first member appears, and later
     * members are only appended to it. For example, packs A, B (pt-br), C, D (pt-br) give A,
     * Portuguese [B, D], C. Hidden packs are dropped before grouping, so a group with no visible
     * member yields no entry.
     */
    private List<TransferListWidget.Entry> buildEntries(List<class_5369.class_5371> modelEntries, boolean selectedSide) {
        List<TransferListWidget.Entry> out = new ArrayList<>();
        Map<PackGroup, PackGroupEntry> groups = new HashMap<>();
        for (class_5369.class_5371 entry : modelEntries) {
            if (isHiddenFromUi(entry)) continue;
            PackGroup group = groupFor(entry);
            if (group == null) {
                out.add(new PackEntry(entry));
                continue;
            }
            PackGroupEntry groupEntry = groups.get(group);
            if (groupEntry == null) {
                groupEntry = new PackGroupEntry(group, selectedSide);
                groups.put(group, groupEntry);
                out.add(groupEntry);
            }
            groupEntry.members.add(entry);
        }
        return out;
    }

    @Environment(EnvType.CLIENT)
    private class PackGroupEntry implements TransferListWidget.Entry {
        private final PackGroup group;
        private final boolean selectedSide;
        final List<class_5369.class_5371> members = new ArrayList<>();

        PackGroupEntry(PackGroup group, boolean selectedSide) {
            this.group = group;
            this.selectedSide = selectedSide;
        }

        @Override
        public class_2561 getTitle() {
            return group.title();
        }

        @Override
        public class_2561 getDescription() {
            return group.description();
        }

        @Override
        public class_2561 getTooltipDescription() {
            return group.description();
        }

        @Override
        public String getIconLabel() {
            return group.iconLabel();
        }

        @Override
        public boolean isWarning() {
            // Flags the group when any member is not compatible, the same test PackEntry uses for
            // a single pack.
            return members.stream().anyMatch(m -> !m.method_29648().method_14437());
        }

        @Override
        public boolean canSelect() {
            // On the available side the group is always selectable; per-member compatibility is
            // handled by selectWithCompatCheck.
            return !selectedSide;
        }

        @Override
        public void select() {
            selectWithCompatCheck(new ArrayList<>(members));
        }

        @Override
        public boolean canUnselect() {
            // Offered when at least one member can be removed; unselect then removes only those
            // members and leaves the rest selected.
            return selectedSide && members.stream().anyMatch(class_5369.class_5371::method_29662);
        }

        @Override
        public void unselect() {
            for (class_5369.class_5371 member : new ArrayList<>(members)) {
                if (member.method_29662()) {
                    member.method_29657();
                }
            }
        }

        @Override
        public boolean canMoveUp() {
            // Only the first member is asked, as it is the one nearest the start; likewise,
            // canMoveDown asks only the last member.
            return selectedSide && !members.isEmpty() && members.get(0).method_29663();
        }

        @Override
        public void moveUp() {
            // Moves each member one step toward the start, beginning with the first member.
            for (class_5369.class_5371 member : new ArrayList<>(members)) {
                member.method_29658();
            }
        }

        @Override
        public boolean canMoveDown() {
            return selectedSide && !members.isEmpty() && members.get(members.size() - 1).method_29664();
        }

        @Override
        public void moveDown() {
            List<class_5369.class_5371> copy = new ArrayList<>(members);
            // Walks the members from last to first, the reverse of moveUp, so the member nearest
            // the end moves first.
            for (int i = copy.size() - 1; i >= 0; i--) {
                copy.get(i).method_29659();
            }
        }
    }

    @Environment(EnvType.CLIENT)
    private class PackEntry implements TransferListWidget.Entry {
        private final class_5369.class_5371 entry;

        PackEntry(class_5369.class_5371 entry) {
            this.entry = entry;
        }

        @Override
        public class_2561 getTitle() {
            return entry.method_29650();
        }

        @Override
        public class_2561 getDescription() {
            // A compatible pack shows its own description. An incompatible one shows the
            // compatibility description in its place, alongside the warning flag from isWarning.
            return entry.method_29648().method_14437()
                    ? entry.method_29651()
                    : entry.method_29648().method_14439();
        }

        @Override
        public class_2561 getTooltipDescription() {
            return entry.method_29653();
        }

        @Override
        public class_2960 getIconTexture() {
            return entry.method_30286();
        }

        @Override
        public boolean isWarning() {
            return !entry.method_29648().method_14437();
        }

        @Override
        public boolean canSelect() {
            return entry.method_29661();
        }

        @Override
        public void select() {
            selectWithCompatCheck(List.of(entry));
        }

        @Override
        public boolean canUnselect() {
            return entry.method_29662();
        }

        @Override
        public void unselect() {
            entry.method_29657();
        }

        @Override
        public boolean canMoveUp() {
            return entry.method_29663();
        }

        @Override
        public void moveUp() {
            entry.method_29658();
        }

        @Override
        public boolean canMoveDown() {
            return entry.method_29664();
        }

        @Override
        public void moveDown() {
            entry.method_29659();
        }
    }

    /** Enables the entries, last first; if one is incompatible, only after the player confirms. */
    private void selectWithCompatCheck(List<class_5369.class_5371> entries) {
        Runnable enable = () -> {
            for (int i = entries.size() - 1; i >= 0; i--) {
                entries.get(i).method_29656();
            }
        };
        // The first incompatible entry in list order supplies the message for the confirmation
        // screen. Any further incompatible entries are enabled with it without a prompt of their
        // own.
        class_5369.class_5371 incompatible = entries.stream()
                .filter(m -> !m.method_29648().method_14437()).findFirst().orElse(null);
        if (incompatible == null) {
            enable.run();
            return;
        }

        // Holds the model as it was when asking, so the callback acts on that model even if the
        // field is changed before the player answers.
        class_5369 captured = model;
        // Incompatible packs are only enabled after the player confirms
        this.minecraft.method_1507(new class_410(confirmed -> {
            // After a yes, the packs are enabled and method_29642 is called on the model, as
            // removed() does; a no leaves the model untouched. Either answer returns to the
            // options screen.
            if (confirmed && captured != null) {
                enable.run();
                captured.method_29642();
            }
            this.minecraft.method_1507(this.screen);
        }, class_2561.method_43471("pack.incompatible.confirm.title"), incompatible.method_29648().method_14438()));
    }

    @Override
    public void filesDropped(List<Path> paths) {
        // The confirmation text lists the dropped file names joined by ", ", for example "a.zip,
        // b". Copying happens only after a yes.
        String names = paths.stream().map(Path::getFileName).map(Path::toString)
                .collect(Collectors.joining(", "));
        this.minecraft.method_1507(new class_410(confirmed -> {
            if (confirmed) {
                copyPacks(paths);
            }
            this.minecraft.method_1507(this.screen);
        }, class_2561.method_43471("pack.dropConfirm"), class_2561.method_43470(names)));
    }

    private void copyPacks(List<Path> paths) {
        boolean failed = false;
        for (Path src : paths) {
            // Files.walk yields src itself and then everything below it. Each path is copied
            // relative to src's parent, so a dropped folder keeps its own name inside packDir. The
            // stream is closed by try-with-resources.
            try (var walk = Files.walk(src)) {
                for (Path file : (Iterable<Path>) walk::iterator) {
                    class_156.method_29775(src.getParent(), packDir, file);
                }
            } catch (Exception e) {
                // A failing source is noted and the loop goes on with the others; a single toast
                // at the end reports the failure, naming the pack folder.
                failed = true;
            }
        }
        if (failed) {
            class_370.method_29627(this.minecraft, this.packDir.toString());
        }
        // The lists are refreshed when the folder watcher notices the copied files
    }

    @Override
    public void renderOverlay(class_332 guiGraphics, int mouseX, int mouseY, float delta) {
        // Tooltips come from the inner lists, not OptionsPage widgets — check them first
        for (TransferListWidget list : new TransferListWidget[]{availableList, selectedList}) {
            if (list != null) {
                List<class_5481> tooltip = list.tooltipAt(mouseX, mouseY);
                if (tooltip != null) {
                    guiGraphics.method_51447(this.minecraft.field_1772, tooltip, mouseX, mouseY);
                    return;
                }
            }
        }
        super.renderOverlay(guiGraphics, mouseX, mouseY, delta);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double delta) {
        // Each list owns its own scroll — this page itself never scrolls
        if (availableList != null && availableList.method_25401(mouseX, mouseY, delta)) return true;
        if (selectedList != null && selectedList.method_25401(mouseX, mouseY, delta)) return true;
        // Neither list consumed the scroll.
        return false;
    }

    @Override
    public void tick() {
        super.tick();
        // Any batch of folder events restarts a 20-tick countdown, so a burst of copies causes a
        // single reload. The countdown is also decremented in the tick that sets it: events in
        // ticks 0 and 5 leave 19 after tick 5, and the reload happens in tick 24.
        if (watcher != null && pollForChanges()) {
            ticksToReload = 20;
        }
        if (ticksToReload > 0 && --ticksToReload == 0 && model != null) {
            // Cached icons are dropped before the model is refreshed, and populateLists then
            // rebuilds both lists from the refreshed packs.
            packIcons.clear();
            model.method_29981();
            populateLists();
        }
    }

    @Override
    public void removed() {
        // Watching stops first. The model gets method_29642 before it is dropped, and nulling the
        // lists turns populateLists and the null-checking handlers into no-ops.
        closeWatcher();
        if (model != null) {
            model.method_29642();
            model = null;
        }
        availableList = null;
        selectedList = null;
        super.removed();
    }

    @Override
    public boolean search(String query) {
        // A blank query keeps the page listed; otherwise the page matches on its title or on any
        // entry in either list.
        if (query == null || query.isBlank()) return true;
        if (title.getString().toLowerCase().contains(query.toLowerCase())) {
            return true;
        }
        return (availableList != null && availableList.anyMatches(query))
            || (selectedList != null && selectedList.anyMatches(query));
    }

    @Override
    public void onSearch(String query) {
        // A null query is stored as the empty string and passed to both lists as their filter.
        this.searchQuery = query == null ? "" : query;
        if (availableList != null) availableList.setFilter(this.searchQuery);
        if (selectedList != null) selectedList.setFilter(this.searchQuery);
    }

    @Override
    public void clearSearch() {
        super.clearSearch();
        if (availableList != null) availableList.setFilter("");
        if (selectedList != null) selectedList.setFilter("");
    }

    private void startWatcher() {
        try {
            // Only the pack folder itself is registered, for creation, deletion and modification.
            // If setup fails, the watcher stays null and tick never polls.
            watcher = packDir.getFileSystem().newWatchService();
            packDir.register(watcher, StandardWatchEventKinds.ENTRY_CREATE,
                    StandardWatchEventKinds.ENTRY_DELETE, StandardWatchEventKinds.ENTRY_MODIFY);
        } catch (Exception e) {
            watcher = null;
        }
    }

    private boolean pollForChanges() {
        boolean changed = false;
        try {
            WatchKey key;
            // Drains every pending key without blocking. reset() re-arms the key; without it, the
            // folder would report no further events. Any failure closes the watcher, which ends
            // polling until the next init.
            while ((key = watcher.poll()) != null) {
                key.pollEvents();
                key.reset();
                changed = true;
            }
        } catch (Exception e) {
            closeWatcher();
        }
        return changed;
    }

    private void closeWatcher() {
        if (watcher != null) {
            try { watcher.close(); } catch (Exception ignored) {}
            watcher = null;
        }
    }

    private class_2960 getPackIcon(class_3288 pack) {
        // Cached by pack id, so each pack's icon is loaded and registered at most once until
        // packIcons is cleared.
        return packIcons.computeIfAbsent(pack.method_14463(), id -> loadPackIcon(pack));
    }

    private class_2960 loadPackIcon(class_3288 pack) {
        try (class_3262 resources = pack.method_14458()) {
            class_7367<InputStream> supplier = resources.method_14410("pack.png");
            if (supplier == null) return DEFAULT_ICON;
            String id = pack.method_14463();
            // The path holds the pack id with characters not allowed in a path replaced, followed
            // by a SHA-1 of the raw id. Ids that become equal after replacement therefore still
            // get separate textures.
            class_2960 location = new class_2960("minecraft",
                    "pack/" + class_156.method_30309(id, class_2960::method_29184)
                            + "/" + Hashing.sha1().hashUnencodedChars(id) + "/icon");
            // The image is read from the stream and registered under that location through
            // method_4616. Any failure, like a missing pack.png, falls back to DEFAULT_ICON.
            try (InputStream stream = supplier.get()) {
                this.minecraft.method_1531().method_4616(location,
                        new class_1043(class_1011.method_4309(stream)));
                return location;
            }
        } catch (Exception e) {
            return DEFAULT_ICON;
        }
    }
}
