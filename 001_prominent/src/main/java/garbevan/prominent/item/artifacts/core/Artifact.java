/*
 * An artifact weapon: a soulbound item whose name is drawn as a two-colour gradient.
 */
package garbevan.prominent.item.artifacts.core;

import garbevan.prominent.soulbinding.Soulbound;

import net.minecraft.class_1792;
import net.minecraft.class_1799;

public class Artifact extends class_1792 implements Soulbound {
    private final int[] gradient;

    public Artifact(class_1792.class_1793 settings, int from, int to) {
        super(settings);
        this.gradient = new int[]{from, to};
    }

    /** The two gradient colours of the name; the stack may be null. */
    public int[] getGradient(class_1799 stack) {
        return gradient.clone();
    }
}
