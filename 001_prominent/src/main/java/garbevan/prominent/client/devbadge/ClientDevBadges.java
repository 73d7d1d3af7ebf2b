package garbevan.prominent.client.devbadge;

import garbevan.prominent.devbadge.DevBadgeRoster;
import garbevan.prominent.devbadge.DevBadgeServer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5250;
import net.minecraft.class_5251;
import net.minecraft.class_640;

import org.jetbrains.annotations.Nullable;

/** Client side of DevBadges. */
@Environment(EnvType.CLIENT)
public final class ClientDevBadges {

    // Font holding the single private-use badge glyph.
    private static final class_2960 BADGE_FONT =
            new class_2960("prominent", "dev_badge");
    private static final String BADGE_CHAR = "\uE0D0";

    /** UUIDs currently marked (per the server payload for the connected server). */
    private static volatile Set<UUID> serverVisible = Set.of();
    /** Registry-confirmed dev roster; null = not fetched yet (gate CLOSED until then). */
    private static volatile @Nullable Set<UUID> trusted = null;
    private static final AtomicBoolean fetching = new AtomicBoolean(false);

    private ClientDevBadges() {
    }

    public static void register() {
        fetchTrustedRoster();

        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> fetchTrustedRoster());

        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) ->
                serverVisible = Set.of());

        // Server payload: the visible list for THIS server. Badges only show for
        // uuids in BOTH this set and the trusted roster, so a hostile server can add nobody.
        ClientPlayNetworking.registerGlobalReceiver(DevBadgeServer.CHANNEL,
                (client, handler, buf, responseSender) -> {
                    int count = buf.method_10816();
                    var read = new HashSet<UUID>(Math.max(1, count));
                    for (int i = 0; i < count; i++) read.add(buf.method_10790());
                    client.execute(() -> serverVisible = Set.copyOf(read));
                });
    }

    private static void fetchTrustedRoster() {
        if (trusted != null || !fetching.compareAndSet(false, true)) return;
        DevBadgeRoster.fetch().thenAccept(fetched -> {
            trusted = fetched;
            fetching.set(false);
        });
    }

    /** TWO conditions: registry trust AND a server marking, both for this uuid. */
    public static boolean shouldShow(UUID uuid) {
        Set<UUID> confirmed = trusted;
        return confirmed != null && confirmed.contains(uuid) && serverVisible.contains(uuid);
    }

    /**
     * Character badge appended after the name ({@code "name" + " " + badge}).
     */
    public static class_2561 decorateName(UUID uuid, class_2561 name) {
        if (!shouldShow(uuid)) return name;
        return class_2561.method_43473().method_10852(name).method_10852(separatorAndBadge());
    }

    /**
     * Chat / system-message treatment decided by the CLIENT.
     */
    public static class_2561 decorateChatLine(class_2561 message) {
        try {
            if (trusted == null || serverVisible.isEmpty()) return message;
            var network = class_310.method_1551().method_1562();
            if (network == null) return message;
            String plain = message.getString();
            if (plain.isEmpty() || plain.contains(BADGE_CHAR)) return message;

            // Earliest matching online badged name; ties -> longest match.
            int bestStart = Integer.MAX_VALUE;
            int bestEnd = -1;
            for (UUID candidate : serverVisible) {
                if (!shouldShow(candidate)) continue;
                class_640 entry = network.method_2871(candidate);
                if (entry == null) continue;
                class_2561 entryDisplay = entry.method_2971();
                String[] names = {
                        entry.method_2966() != null ? entry.method_2966().getName() : null,
                        entryDisplay != null ? entryDisplay.getString() : null
                };
                for (String name : names) {
                    int at = findWholeWord(plain, name);
                    if (at < 0) continue;
                    if (at < bestStart || (at == bestStart && at + name.length() > bestEnd)) {
                        bestStart = at;
                        bestEnd = at + name.length();
                    }
                }
            }
            if (bestEnd < 0) return message;

            // Insert the separated badge right after the matched name, preserving the
            // message's own styling.
            return insertBadge(message, bestEnd);
        } catch (Throwable t) {
            return message;
        }
    }

    /**
     * First occurrence of {@code name} bounded by non-name characters on both sides,
     * so a badged "Len" never highlights inside "Lenny".
     */
    private static int findWholeWord(String plain, @Nullable String name) {
        if (name == null || name.isEmpty()) return -1;
        for (int from = 0; from <= plain.length() - name.length(); ) {
            int at = plain.indexOf(name, from);
            if (at < 0) return -1;
            int end = at + name.length();
            boolean startOk = at == 0 || !isNameChar(plain.charAt(at - 1));
            boolean endOk = end >= plain.length() || !isNameChar(plain.charAt(end));
            if (startOk && endOk) return at;
            from = at + 1;
        }
        return -1;
    }

    private static boolean isNameChar(char c) {
        return c == '_' || Character.isLetterOrDigit(c);
    }

    private static class_2561 insertBadge(class_2561 message, int insertAt) {
        List<Run> runs = new ArrayList<>();
        message.method_27658((style, part) -> {
            runs.add(new Run(part, style));
            return Optional.empty();
        }, class_2583.field_24360);
        class_5250 result = class_2561.method_43473();
        int cursor = 0;
        boolean inserted = false;
        for (Run run : runs) {
            int end = cursor + run.text().length();
            if (!inserted && insertAt <= end) {
                int local = insertAt - cursor;
                if (local > 0)
                    result.method_10852(class_2561.method_43470(run.text().substring(0, local)).method_10862(run.style()));
                result.method_10852(separatorAndBadge());
                if (local < run.text().length())
                    result.method_10852(class_2561.method_43470(run.text().substring(local)).method_10862(run.style()));
                inserted = true;
            } else if (!run.text().isEmpty()) {
                result.method_10852(class_2561.method_43470(run.text()).method_10862(run.style()));
            }
            cursor = end;
        }
        return inserted ? result : message;
    }

    /**
     * One-space gap + the badge glyph in its own font, white, with all formatting
     * cleared. The glyph's style starts from an empty style, so hover/click events
     * never leak onto the badge.
     */
    private static class_2561 separatorAndBadge() {
        return class_2561.method_43473()
                .method_10852(class_2561.method_43470(" "))
                .method_10852(class_2561.method_43470(BADGE_CHAR).method_10862(class_2583.field_24360
                        .method_27704(BADGE_FONT)
                        .method_27703(class_5251.method_27717(0xFFFFFF))
                        .method_10982(false).method_10978(false)
                        .method_30938(false).method_36140(false).method_36141(false)));
    }

    /** A run of styled text from the original message. */
    private record Run(String text, class_2583 style) {}
}
