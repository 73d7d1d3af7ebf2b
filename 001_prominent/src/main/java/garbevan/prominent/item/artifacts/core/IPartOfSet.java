/*
 * Marks an item that is a piece of a primordial armour set (soulbound when crafted).
 */
package garbevan.prominent.item.artifacts.core;

public interface IPartOfSet {
}
