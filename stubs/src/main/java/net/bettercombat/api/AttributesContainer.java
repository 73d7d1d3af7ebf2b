// Stand-in for Better Combat's AttributesContainer: only what this project calls.
package net.bettercombat.api;

/** A weapon_attributes data file: an optional parent preset and the attributes it sets. */
public record AttributesContainer(String parent, WeaponAttributes attributes) {
}
