/*
 * Marks an item forged from molten remnants.
 */
package garbevan.prominent.item.artifacts.core;

public interface IMoltenItem {
}
