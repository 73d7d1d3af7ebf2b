/*
 * Link on a credit entry: its bracketed label and target URL.
 */
package garbevan.prominent.settings.credits;

public record SocialLink(String type, String url) {
}
