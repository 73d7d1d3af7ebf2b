/*
 * Marks an artifact that is one part of a set (Ash and Edar, the twin blades): owning both parts of
 * the set does not overwhelm its owner.
 */
package garbevan.prominent.item.artifacts.core;

public interface IPartOfSet {
}
