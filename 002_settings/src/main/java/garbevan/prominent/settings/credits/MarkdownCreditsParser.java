/*
 * Turns credits markdown into CreditsData in one pass over trimmed, non-blank lines. A sourceUrl
 * HTML comment sets the source link, a single-hash heading sets the document title, and a two- or
 * three-hash heading closes the running section and opens a new one. Every other line, with any
 * leading - or * bullet removed, goes to parsePerson and is added to the running section.
 */
package garbevan.prominent.settings.credits;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MarkdownCreditsParser {

    private static final Pattern SOURCE_URL = Pattern.compile("<!--\\s*sourceUrl:\\s*(\\S+)\\s*-->");
    private static final Pattern HEADING = Pattern.compile("^(#{1,3})\\s+(.+)$");
    private static final Pattern LIST_ITEM = Pattern.compile("^[-*]\\s+(.+)$");
    private static final Pattern BOLD = Pattern.compile("\\*\\*(.+?)\\*\\*");
    private static final Pattern INLINE_LINK = Pattern.compile("\\[(.+?)\\]\\((.+?)\\)");

    public static CreditsData parse(String markdown) {
        String sourceUrl = null;
        String title = null;
        List<CreditsSection> sections = new ArrayList<>();
        String currentTitle = null;
        // Level 2 and a null title apply to entries that appear before the first section heading.
        int currentLevel = 2;
        List<CreditPerson> currentPeople = new ArrayList<>();

        for (String line : markdown.split("\\R")) {
            line = line.trim();
            if (line.isEmpty()) continue;

            Matcher m;

            m = SOURCE_URL.matcher(line);
            if (m.matches()) {
                sourceUrl = m.group(1);
                continue;
            }

            m = HEADING.matcher(line);
            if (m.matches()) {
                int level = m.group(1).length();
                if (level == 1) {
                    title = m.group(2);
                } else {
                    // Skips flushing the empty, untitled starting state; a titled heading with no
                    // entries still becomes a section.
                    if (currentTitle != null || !currentPeople.isEmpty()) {
                        sections.add(new CreditsSection(currentTitle, currentLevel, currentPeople));
                    }
                    currentTitle = m.group(2);
                    currentLevel = level;
                    currentPeople = new ArrayList<>();
                }
                continue;
            }

            m = LIST_ITEM.matcher(line);
            // Lines without a bullet are parsed too, so plain prose lines become entries; "#### x"
            // fails HEADING and also ends up here.
            String content = m.matches() ? m.group(1) : line;

            CreditPerson person = parsePerson(content);
            if (person != null) {
                currentPeople.add(person);
            }
        }

        if (currentTitle != null || !currentPeople.isEmpty()) {
            sections.add(new CreditsSection(currentTitle, currentLevel, currentPeople));
        }

        return new CreditsData(title, sections, sourceUrl);
    }

    /**
     * Two forms are read. A bold name with an optional em-dash role: "**Sam** — Code [Site](u)"
     * gives name Sam, role Code and one link Site→u. Or an unbolded "Name - Role", split on the
     * first " — " or else on " - ". A line that holds only links gives null and is dropped.
     */
    private static CreditPerson parsePerson(String content) {
        Matcher bm = BOLD.matcher(content);
        if (bm.find()) {
            String name = bm.group(1);
            String remainder = content.substring(bm.end()).trim();

            List<SocialLink> links = extractLinks(remainder);
            String cleaned = remainder.replaceAll("\\[(.+?)\\]\\((.+?)\\)", "").trim();

            return new CreditPerson(name, extractRole(cleaned), null, links);
        }

        List<SocialLink> links = extractLinks(content);
        String cleaned = content.replaceAll("\\[(.+?)\\]\\((.+?)\\)", "").trim();

        if (cleaned.isEmpty()) return null;

        int sep = cleaned.indexOf(" — ");
        // Both separators are three characters long, since the em dash is a single char, so one
        // length serves either.
        int sepLen = 3;
        if (sep < 0) { sep = cleaned.indexOf(" - "); }
        if (sep >= 0) {
            String name = cleaned.substring(0, sep).trim();
            String role = cleaned.substring(sep + sepLen).trim();
            return new CreditPerson(name, role.isEmpty() ? null : role, null, links);
        }

        return new CreditPerson(cleaned, null, null, links);
    }

    private static List<SocialLink> extractLinks(String content) {
        List<SocialLink> links = new ArrayList<>();
        Matcher lm = INLINE_LINK.matcher(content);
        while (lm.find()) {
            links.add(new SocialLink(lm.group(1), lm.group(2)));
        }
        return links;
    }

    private static String extractRole(String content) {
        int dashIndex = content.indexOf('—');
        // A leading hyphen counts as the separator only when no em dash appears anywhere, e.g. "-
        // Art" gives role Art.
        if (dashIndex < 0 && content.startsWith("-")) dashIndex = 0;
        if (dashIndex >= 0) {
            String role = content.substring(dashIndex + 1).trim();
            return role.isEmpty() ? null : role;
        }
        return null;
    }
}
