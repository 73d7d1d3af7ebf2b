/*
 * Parsed credits document; title and sourceUrl stay null when the markdown lacks them.
 */
package garbevan.prominent.settings.credits;

import java.util.List;

public record CreditsData(String title, List<CreditsSection> sections, String sourceUrl) {
}
