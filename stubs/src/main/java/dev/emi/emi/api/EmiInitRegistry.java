// Stand-in for EMI's EmiInitRegistry: only what this project calls.
package dev.emi.emi.api;

import java.util.function.Predicate;

import dev.emi.emi.api.stack.EmiStack;

public interface EmiInitRegistry {
    void disableStacks(Predicate<EmiStack> predicate);
}
