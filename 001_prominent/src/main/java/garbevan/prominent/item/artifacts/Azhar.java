/*
 * Azhar, the soul-breaking artifact: its hits stack Broken Soul on the target.
 */
package garbevan.prominent.item.artifacts;

import garbevan.prominent.item.artifacts.core.Artifact;

import net.minecraft.class_1792;

public class Azhar extends Artifact {
    public Azhar(class_1792.class_1793 settings, int from, int to) {
        super(settings, from, to);
    }
}
