/*
 * Frostmourne, the runic blade of the Frost Mage set.
 */
package garbevan.prominent.item.artifacts;

import garbevan.prominent.item.artifacts.core.Artifact;

import net.minecraft.class_1792;

public class Frostmourne extends Artifact {
    public Frostmourne(class_1792.class_1793 settings, int from, int to) {
        super(settings, from, to);
    }
}
