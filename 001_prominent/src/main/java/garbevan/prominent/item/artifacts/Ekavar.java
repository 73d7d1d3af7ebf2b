/*
 * Ekavar, the staff that grows through five phases. The phase is kept in the stack's NBT; a stack
 * without one is the unphased staff.
 */
package garbevan.prominent.item.artifacts;

import garbevan.prominent.item.artifacts.core.Artifact;

import net.minecraft.class_1792;
import net.minecraft.class_1799;

public class Ekavar extends Artifact {
    public static final String PHASE_KEY = "EkavarPhase";
    public static final int MAX_PHASE = 5;

    public Ekavar(class_1792.class_1793 settings, int from, int to) {
        super(settings, from, to);
    }

    /** Sets the phase (1 to 5) on the stack and returns the same stack. */
    public static class_1799 setPhase(class_1799 stack, int phase) {
        stack.method_7948().method_10569(PHASE_KEY, Math.max(1, Math.min(MAX_PHASE, phase)));
        return stack;
    }

    /** The stack's phase, 0 when it has none. */
    public static int getPhase(class_1799 stack) {
        return stack.method_7969() == null ? 0 : stack.method_7969().method_10550(PHASE_KEY);
    }
}
