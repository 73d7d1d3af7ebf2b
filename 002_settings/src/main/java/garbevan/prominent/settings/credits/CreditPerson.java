/*
 * One credits entry; role may be null, and the markdown parser leaves description null.
 */
package garbevan.prominent.settings.credits;

import java.util.List;

public record CreditPerson(String name, String role, String description, List<SocialLink> links) {
}
