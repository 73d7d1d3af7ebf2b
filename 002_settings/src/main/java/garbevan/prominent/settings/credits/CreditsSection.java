/*
 * A heading's entries; level is 2 or 3, with a null title for entries that come before any
 * heading.
 */
package garbevan.prominent.settings.credits;

import java.util.List;

public record CreditsSection(String title, int level, List<CreditPerson> people) {
}
